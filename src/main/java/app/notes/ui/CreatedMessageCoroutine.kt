/*
 * Suspends while showing a fixed snackbar message on the given host.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

suspend fun createdMessageCoroutine(host: SnackbarHostState) {
    host.showSnackbar("已创建待办")
}
