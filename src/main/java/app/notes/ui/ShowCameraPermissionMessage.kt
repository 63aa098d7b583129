package app.notes.ui

import androidx.compose.material3.SnackbarHostState as P3

/**
 * Shows the "camera permission required" message.
 */
suspend fun ShowCameraPermissionMessage(app: P3) {
    // Suspends until the snackbar is dismissed.
    app.showSnackbar("需要相机权限")
}
