/*
 * Suspending callable that shows one fixed message on the held snackbar host and returns once
 * showSnackbar finishes.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class SaveTodoTask(
    private val snackbarHost: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHost.showSnackbar(
            message = "已保存为待办",
        )
    }
}
