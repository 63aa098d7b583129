package app.notes.ui

import androidx.compose.material3.SnackbarHostState

/**
 * Shows the "camera permission required" message.
 */
suspend fun ShowCameraPermissionMessage(app: SnackbarHostState) {
    // Suspends until the snackbar is dismissed.
    app.showSnackbar("需要相机权限")
}
