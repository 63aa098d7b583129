/*
 * Shows the given text in the snackbar host, suspending until dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

suspend fun messageShowCoroutine(host: SnackbarHostState, message: String) {
    host.showSnackbar(message)
}
