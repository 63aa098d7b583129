/*
 * Suspends while showing a fixed failure message in the snackbar host.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

suspend fun recognitionFailedCoroutine(host: SnackbarHostState) {
    host.showSnackbar("语音识别失败")
}
