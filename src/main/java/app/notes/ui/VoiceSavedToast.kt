package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a fixed message through snackbar.showSnackbar and suspends until that returns.
 */
class VoiceSavedToast(private val snackbar: SnackbarHostState) {
    suspend fun run(scope: CoroutineScope): Unit {
        snackbar.showSnackbar("语音笔记已保存，后台转文字中...")
    }
}
