/*
 * Shows one fixed message through the held SnackbarHostState, suspending until showSnackbar
 * returns.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class RecordingCancelNotifier(
    private val recorder: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recorder.showSnackbar("已取消录音")
    }
}
