/*
 * A single callable dispatches on kind: 0 imports an image and inserts a markdown image link, 1
 * launches text submission only while the assistant setting is enabled, and any other value takes
 * a boolean and may start the recorder. The held values are cast on use, so they must match the
 * kind, or invoking fails with a cast error.
 */
package app.notes.ui

import O.P3
import android.content.Context
import android.net.Uri
import assistant.AssistantConfig
import app.audio.AudioRecorder
import components.NoteComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import viewmodel.FlashViewModel
import viewmodel.NoteEditorViewModel

class EditorActionHandler(
    private val context: Any?,
    private val editor: Any?,
    private val scope: Any?,
    private val host: Any?,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Maps settings to context, viewModel to editor and snackbar to host, with kind 1 for text
     * submission.
     */
    constructor(scope: CoroutineScope, settings: R.b0_2, snackbar: P3, viewModel: FlashViewModel) :
        this(settings, viewModel, scope, snackbar, 1)

    private fun insertImage(uri: Uri?) {
        uri ?: return
        val blockText = NoteComponents.importImage(context as Context, uri) ?: return
        // The imported text fills both parts, for example a.png gives ![a.png](a.png).
        val textToInsert = "![$blockText]($blockText)"
        (editor as NoteEditorViewModel).insertText(textToInsert)
        val notice = ImageInsertedNotice(host as P3)
        (scope as CoroutineScope).launch(block = notice)
    }

    private fun submitText(text: String) {
        val settings = context as R.b0_2
        if ((settings.value as AssistantConfig).isEnabled()) {
            (scope as CoroutineScope).launch(block = TextSubmitTask(editor as FlashViewModel, host as P3, settings, text))
        }
    }

    private fun onResult(granted: Boolean) {
        // If granted is false, start is never called, and a null from start leaves all three
        // states unchanged.
        if (granted && (context as AudioRecorder).start() != null) {
            (editor as R.b0_2).value = true
            (scope as R.g0_2).g(System.currentTimeMillis())
            (host as R.b0_2).value = true
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> insertImage(p1 as Uri?)
            1 -> submitText(p1 as String)
            else -> onResult(p1 as Boolean)
        }
    }
}
