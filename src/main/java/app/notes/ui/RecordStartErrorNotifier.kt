/*
 * Shows a fixed Snackbar message saying recording failed to start, and suspends until that
 * Snackbar is dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * 文件作用：录音启动失败错误回调类。
 * 录音启动失败时通过 Snackbar 向用户显示"录音启动失败"提示。
 */
class RecordStartErrorNotifier(
    val snackbarHostState: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar("录音启动失败")
    }
}
