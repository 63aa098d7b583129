/*
 * Shows the fixed cancellation text as a snackbar, suspending until it is dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

suspend fun cancelNotice(toaster: SnackbarHostState) {
    toaster.showSnackbar("已取消录音")
}
