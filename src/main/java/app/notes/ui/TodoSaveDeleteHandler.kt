package app.notes.ui

import app.sync2.TodoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState
import app.sync2.deleteKeyJob as removeTodo

/** Creates (mode 0) or deletes a todo, then reports the result in the snackbar host. */
class TodoSaveDeleteHandler(private val mode: Int, private val viewModel: TodoViewModel, private val scope: CoroutineScope, private val snackbar: SnackbarHostState) : (String) -> Unit {
    override fun invoke(contentOrId: String) {
        // Every mode other than 0 deletes contentOrId. The message coroutine is launched in scope,
        // so invoke does not wait for it.
        when (mode) {
            0 -> { viewModel.createTodo(contentOrId)
                scope.launch { createdMessageCoroutine(snackbar) }
            }
            else -> { viewModel.runSafely("删除待办失败") { viewModel.removeTodo(contentOrId) }
                scope.launch { UndoDeleteAction(snackbar, viewModel, contentOrId)(this) }
            }
        }
    }
}
