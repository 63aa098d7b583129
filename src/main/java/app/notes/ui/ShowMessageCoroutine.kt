package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/** Shows the given message in the snackbar host. */
class ShowMessageCoroutine(private val snackbar: SnackbarHostState, private val message: String) {
    /**
     * Suspends until snackbar.showSnackbar returns with the stored message.
     */
    suspend fun run(scope: CoroutineScope): Unit { snackbar.showSnackbar(message) }
}
