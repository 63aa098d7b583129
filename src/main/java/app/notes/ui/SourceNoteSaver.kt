package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import app.sync2.TodoViewModel
import com.ralvavo.data.model.FlashItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Creates a todo from a note, recording the source note's title and id. */
class SourceNoteSaver(private val f: TodoViewModel, private val f2: CoroutineScope, private val f3: SnackbarHostState) : (FlashItem, String, String?, Int, Int, Int) -> Unit {
    override fun invoke(p1: FlashItem, p2: String, p3: String?, p4: Int, p5: Int, p6: Int) {
        // A blank title is replaced by a placeholder. The source id goes on its own line after the
        // title.
        val note = "来源笔记: ${p1.title.ifBlank { "无标题笔记" }}\nnote_id: ${p1.id}"
        f.createTodo(p2, p1.tags.joinToString(","), p5, p6, p3, p4, note)
        f2.launch { ReminderCreatedNotice(f3)() }
    }
}
