package app.notes.ui

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body FlashItemActionHandler kind 12 launches on the IO dispatcher for the photo
 * just taken: it checks that [uri] can be read (a photo the camera did not write has no content).
 */
class ValidateUriJob(
    private val context: Context,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        context.contentResolver.openInputStream(uri)?.close()
    }
}
