package components

import androidx.compose.runtime.Composable
import app.sync2.TodoViewModel
import com.ralvavo.data.model.FlashItem

/**
 * The todo sheet opened from the home screen: a todo to edit, or null for a new one. The todo
 * editor takes this place once it is built.
 */
@Composable
fun TodoScreen(todo: FlashItem?, onClose: () -> Unit, todoViewModel: TodoViewModel) {
    PreviewPage(if (todo == null) "新建待办" else "待办", todo?.content.orEmpty(), onClose)
}
