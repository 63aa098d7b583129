package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/** Shows the given message in the snackbar host. */
class ShowMessageCoroutine(private val f: SnackbarHostState, private val f2: String) {
    /**
     * Suspends until f.showSnackbar returns with the stored message.
     */
    suspend fun run(p1: CoroutineScope): Unit { f.showSnackbar(f2) }
}
