/*
 * Suspends while it shows a fixed confirmation snackbar until the snackbar is dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

suspend fun NoteSaveTask(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("已保存照片笔记")
}
