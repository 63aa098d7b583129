package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a fixed failure message through f.showSnackbar and suspends until it returns.
 */
class RecordingSaveFailedToast(private val f: SnackbarHostState) {
    suspend fun run(scope: CoroutineScope): Unit {
        f.showSnackbar("录音保存失败")
    }
}
