/*
 * Calls ScreenHost.openUri and shows one toast on the main thread: a success toast if the call
 * returned, a failure toast carrying the error if it threw.
 */
package app.notes.ui

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openUriCoroutine(context: Context, uri: Uri) {
    val openResult = runCatching {
        ScreenHost.openUri(context, uri)
    }
    if (openResult.isSuccess) {
        withContext(Dispatchers.Main) {
            // The toasts are built with the main-thread context because this function may run on
            // another dispatcher.
            BackupSuccessToast(context, null).invoke(this, null)
        }
    }
    // Only one branch runs, since a Result is either success or failure.
    openResult.exceptionOrNull()?.let { error ->
        withContext(Dispatchers.Main) {
            BackupFailureToast(context, error, null).invoke(this, null)
        }
    }
}
