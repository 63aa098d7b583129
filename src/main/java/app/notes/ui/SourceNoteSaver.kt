/*
 * Passes the caller's content, due date and integer values straight to createTodo and adds the
 * note's tags comma-joined. It then launches the notice in scope without waiting for it.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import app.sync2.TodoViewModel
import com.ralvavo.data.model.FlashItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Creates a todo from a note, recording the source note's title and id. */
class SourceNoteSaver(private val todoViewModel: TodoViewModel, private val scope: CoroutineScope, private val snackbar: SnackbarHostState) : (FlashItem, String, String?, Int, Int, Int) -> Unit {
    override fun invoke(source: FlashItem, content: String, dueDate: String?, hasTime: Int, isImportant: Int, isUrgent: Int) {
        // A blank or whitespace-only title becomes a fixed placeholder, and the id goes on a
        // second line.
        val note = "来源笔记: ${source.title.ifBlank { "无标题笔记" }}\nnote_id: ${source.id}"
        todoViewModel.createTodo(content, source.tags.joinToString(","), isImportant, isUrgent, dueDate, hasTime, note)
        scope.launch { ReminderCreatedNotice(snackbar)() }
    }
}
