package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a fixed failure message through snackbar.showSnackbar and suspends until it returns.
 */
class RecordingSaveFailedToast(private val snackbar: SnackbarHostState) {
    suspend fun run(scope: CoroutineScope): Unit {
        snackbar.showSnackbar("录音保存失败")
    }
}
