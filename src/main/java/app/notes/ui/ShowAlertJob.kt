/*
 * Shows a fixed empty-content snackbar and suspends until it is dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

/**
 * 内容为空时弹出提示。
 */
private suspend fun ShowAlertJob(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("内容不能为空")
}
