/*
 * Shows the fixed saved-note text as a snackbar, suspending until it is dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

suspend fun savedNotice(toaster: SnackbarHostState) {
    toaster.showSnackbar("语音笔记已保存，后台转文字中...")
}
