package app.editor

import app.notes.ui.CreateTodosFromAiJob
import app.notes.ui.createdMessageCoroutine as CreatedMessageCoroutine
import app.notes.ui.NoteSaveTask
import app.notes.ui.recognitionFailedCoroutine as RecognitionFailedCoroutine
import app.notes.ui.ShowCameraPermissionMessage
import ai.chat.AiConfig
import app.sync2.NotesViewModel
import app.sync2.TodoViewModel
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import components.NoteComponents

// caseIndex selects which action invoke() performs
class EditorActions private constructor(
    val caseIndex: Int,
    val state: Any?,
    val callback: Any?,
    val payload: Any?,
    val holder: Any?,
    val owner: Any?,
) : (Any?) -> Unit {

    // Action 0: Text field value change handler
    constructor(
        curState: TextFieldValue,
        onNewline: (Int) -> Unit,
        annotated: TransformedText,
        onAnnotationClick: (Any?) -> Unit,
        onValueChange: (TextFieldValue) -> Unit,
    ) : this(0, curState, onNewline, onAnnotationClick, onValueChange, annotated)

    /**
     * Used by actions 1 and up. caseIndex comes last here and holder must be a MutableState.
     */
    constructor(
        state: Any?,
        callback: Any?,
        payload: Any?,
        holder: MutableState<*>,
        owner: Any?,
        caseIndex: Int,
    ) : this(caseIndex, state, callback, payload, holder, owner)

    /**
     * Each cast inside a branch throws ClassCastException if the slots were filled for a different
     * case, and p1 must also match the type the branch reads.
     */
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val newState = p1 as TextFieldValue
                val oldText = (state as TextFieldValue).text
                val newText = newState.text
                val oldLength = oldText.length
                val newLength = newText.length
                // Only an edit that grows the text by exactly one character is checked for a typed
                // newline; pastes, deletions and replacements go to the normal update.
                val enterAdded = newLength == oldLength + 1
                val newSelection = newState.selection

                if (enterAdded) {
                    // The cursor sits just after the inserted character, so start - 1 is its
                    // index. For example, "ab" becoming "a" + newline + "b" with the cursor at 2
                    // gives 1, so the newline callback gets 1 and the value is not forwarded.
                    val insertedPosition = newSelection.start - 1
                    if (insertedPosition >= 0 && insertedPosition < newText.length && newText[insertedPosition] == '\n') {
                        (callback as (Int) -> Unit).invoke(insertedPosition)
                        return
                    }
                }

                // Unchanged text with a collapsed selection means only the cursor moved, as from a
                // tap, so the tap is checked against URL annotations first.
                if (oldText == newText && newSelection.collapsed) {
                    // The cursor offset is in the raw text, so it is mapped into the transformed
                    // text where the annotations live; the start..start query returns annotations
                    // covering that offset.
                    val start = (owner as TransformedText).offsetMapping.originalToTransformed(newSelection.start)
                    val urlRanges = (owner as TransformedText).text.getStringAnnotations("URL", start, start)
                    if (urlRanges.isNotEmpty()) {
                        val range = urlRanges.first() as AnnotatedString.Range<*>
                        (payload as (Any?) -> Unit).invoke(range.item)
                        return
                    }
                }

                (holder as (TextFieldValue) -> Unit).invoke(newState)
            }

            // p1 is the picker result flag; nothing happens on false or when holder has no image
            // URI.
            1 -> if (p1 as Boolean) {
                val uriState = holder as MutableState<Uri?>
                if (uriState.value != null) {
                    val path = NoteComponents.importImage(state as Context, uriState.value!!)
                    if (path != null) {
                        // The imported path is used as both the markdown alt text and the image
                        // target.
                        val markdown = "![$path]($path)"
                        (callback as NotesViewModel).createNote(markdown)
                        (payload as CoroutineScope).launch {
                            NoteSaveTask(owner as SnackbarHostState)
                        }
                    }
                }
            }

            // p1 is the camera permission result: on true a photo destination is prepared and the
            // launcher runs, and on false a permission message is shown.
            2 -> if ((p1 as Boolean)) {
                val context = state as Context
                val imagesDir = File(context.filesDir, "images")
                imagesDir.mkdirs()
                val imageFile = File(imagesDir, "${System.currentTimeMillis()}.jpg")
                // The authority is the package name plus ".fileprovider", which must match a
                // provider declared for the app or getUriForFile throws. The URI goes into holder
                // before the launcher starts.
                val photoUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", imageFile)
                (holder as MutableState<Uri?>).value = photoUri
                (callback as ActivityResultLauncher<Uri>).launch(photoUri)
            } else {
                (payload as CoroutineScope).launch {
                    ShowCameraPermissionMessage(owner as SnackbarHostState)
                }
            }

            3 -> {
                val transcription = p1 as String?
                val scope = state as CoroutineScope
                val snackbarHost = owner as SnackbarHostState
                if (transcription != null) {
                    val curState = holder as MutableState<AiConfig>
                    if (curState.value.isReady()) {
                        scope.launch {
                            (callback as TodoViewModel).CreateTodosFromAiJob(snackbarHost, curState, transcription)
                        }
                    } else {
                        (callback as TodoViewModel).createTodo(transcription)
                        scope.launch {
                            CreatedMessageCoroutine(snackbarHost)
                        }
                    }
                } else {
                    scope.launch {
                        RecognitionFailedCoroutine(snackbarHost)
                    }
                }
                (payload as File).delete()
            }

            else -> {
                val item = p1 as FlashItem
                val isSelectionMode = state as MutableState<Boolean>
                if (isSelectionMode.value) {
                    val selectedIds = callback as MutableState<Set<String>>
                    val currentSelectedIds = selectedIds.value
                    val newSelectedIds =
                        if (currentSelectedIds.contains(item.id)) {
                            currentSelectedIds - item.id
                        } else {
                            currentSelectedIds + item.id
                        }
                    selectedIds.value = newSelectedIds
                    // Removing the last id ends selection mode; for example, {a} with a tapped
                    // gives {} and the flag turns false.
                    if (selectedIds.value.isEmpty()) {
                        isSelectionMode.value = false
                    }
                } else if (item.type == FlashType.TODO) {
                    (payload as MutableState<FlashItem?>).value = item
                    (holder as MutableState<Boolean>).value = true
                } else {
                    (owner as MutableState<FlashItem?>).value = item
                }
            }
        }
    }
}
