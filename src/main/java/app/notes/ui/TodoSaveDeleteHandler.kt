package app.notes.ui

import app.sync2.TodoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState
import app.sync2.deleteKeyJob as removeTodo

/** Creates (mode 0) or deletes a todo, then reports the result in the snackbar host. */
class TodoSaveDeleteHandler(private val f: Int, private val f2: TodoViewModel, private val f3: CoroutineScope, private val f4: SnackbarHostState) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Every mode other than 0 deletes p1. The message coroutine is launched in f3, so invoke
        // does not wait for it.
        when (f) {
            0 -> { f2.createTodo(p1)
                f3.launch { createdMessageCoroutine(f4) }
            }
            else -> { f2.runSafely("删除待办失败") { f2.removeTodo(p1) }
                f3.launch { UndoDeleteAction(f4, f2, p1)(this) }
            }
        }
    }
}
