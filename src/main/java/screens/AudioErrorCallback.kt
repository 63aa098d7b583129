package screens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the status lines of a voice note's save and transcription ("语音已转文字",
 * "转文字失败，已保存录音" ...) and shows each as a snackbar in [scope]; it may be called from any
 * thread.
 */
class AudioErrorCallback(
    private val scope: CoroutineScope,
    private val snackbarHost: SnackbarHostState,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(message: String) {
        scope.launch { snackbarHost.showSnackbar(message) }
    }
}
