/*
 * Reports a recording start failure through showSnackbar on the held host, and returns once that
 * Snackbar goes away.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * 文件作用：录音启动失败的错误提示类。
 * 录音启动失败时通过 Snackbar 显示"录音启动失败"。
 */
class RecordStartErrorToast(
    val context: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        context.showSnackbar("录音启动失败")
    }
}
