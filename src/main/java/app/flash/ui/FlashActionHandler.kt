/*
 * Handles one-argument callbacks from the flash and note screens, with the branch chosen by kind:
 * a press animation, a microphone permission result, submitted text, opening a flash item by id,
 * and an image picked for the editor. The public constructors fill the same generic slots in their
 * own orders and invoke casts them back, so what a slot holds depends on kind. Every branch
 * returns Unit.
 */
package app.flash.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.editor.EditableItem
import app.notes.ui.AiTodoExtractJob
import kotlinx.coroutines.delay
import androidx.compose.runtime.mutableStateOf
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ralvavo.data.model.FlashItem
import app.editor.ImageBlock as EditorBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.audio.AudioRecorder as VoiceRecorder
import app.notes.ui.NoteScreenContent as EditorActions
import screens.PermissionDeniedNotice
import app.notes.ui.MarkdownSegmentInserter as ProcessFlashTextTask
import app.notes.ui.RecordStartErrorNotifier as RecordingStartFailedNotice
import screens.SourceNoteMissingNotice
import settings.AppSettings
import util.UiUtils
import app.sync2.TodoViewModel as FlashViewModel
import app.sync2.NotesViewModel as NoteViewModel
import components.NoteComponents

// One callback class shared by several screen actions; `kind` selects the action.
@Suppress("UNCHECKED_CAST")
class FlashActionHandler private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val state: MutableState<Any?>,
    private val fifth: Any?
) : (Any?) -> Any {

    /**
     * Kind 2 (text submit): settingsState goes into state and is read as AppSettings on each call,
     * so the current settings apply.
     */
    constructor(
        pagerState: PagerState,
        scope: CoroutineScope,
        flashViewModel: FlashViewModel,
        noteViewModel: NoteViewModel,
        settingsState: MutableState<Any?>,
        snackbarHost: SnackbarHostState
    ) : this(2, pagerState, scope, flashViewModel, noteViewModel, settingsState, snackbarHost)

    /**
     * Kind 1 (permission result): isRecording becomes state, startedAt goes to third and
     * showRecorder to fourth.
     */
    constructor(
        recorder: VoiceRecorder,
        scope: CoroutineScope,
        isRecording: MutableState<Any?>,
        startedAt: MutableState<Any?>,
        showRecorder: MutableState<Any?>,
        snackbarHost: SnackbarHostState
    ) : this(1, recorder, scope, startedAt, showRecorder, isRecording, snackbarHost)

    /**
     * The caller picks kind here: kind 0 reads target as a coroutine scope, items as animatables,
     * and extra and other as two more animatables; any value other than 0 to 3 reaches the image
     * branch, which reads target and items as editor lists and extra and other as states.
     */
    constructor(
        context: Context,
        target: Any?,
        items: List<*>,
        state: MutableState<Any?>,
        extra: Any?,
        other: Any?,
        kind: Int
    ) : this(kind, context, target, items, extra, state, other)

    /**
     * Kind 3: showList is stored first and the flash item list as state.
     */
    constructor(
        scope: CoroutineScope,
        flashItems: MutableState<Any?>,
        showList: MutableState<Any?>,
        selection: MutableState<Any?>,
        openedItem: MutableState<Any?>,
        snackbarHost: SnackbarHostState
    ) : this(3, showList, scope, selection, openedItem, flashItems, snackbarHost)

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                UiUtils.vibrate(first as Context)
                state.value = true
                val scope = second as CoroutineScope
                // The two single animatables spring at once, and each listed one starts 22 ms
                // after the previous, e.g. index 3 springs to 1 after 66 ms.
                scope.launch { springToValue(fourth as Animatable<Float, *>, 1f) }
                scope.launch { springToValue(fifth as Animatable<Float, *>, 1f) }
                (third as List<*>).forEachIndexed { index, item ->
                    scope.launch { delay(index * 22L); springToValue(item as Animatable<Float, *>, 1f) }
                }
                return Unit
            }

            1 -> {
                // value is the permission result; only a granted permission tries to start the
                // recorder.
                val granted = value as Boolean
                val scope = second as CoroutineScope
                val snackbarHost = fifth as SnackbarHostState
                if (granted) {
                    // A non-null start() result counts as success and sets the recording flag, the
                    // start time in milliseconds and recorder visibility; null shows a
                    // start-failure notice.
                    if ((first as VoiceRecorder).start() != null) {
                        state.value = true
                        (third as MutableState<Any?>).value = System.currentTimeMillis()
                        (fourth as MutableState<Any?>).value = true
                    } else {
                        scope.launch(block = RecordingStartFailedNotice(snackbarHost))
                    }
                } else {
                    scope.launch(block = PermissionDeniedNotice(snackbarHost))
                }
                return Unit
            }

            2 -> {
                val text = value as String
                val page = (first as PagerState).currentPage
                val flashViewModel = third as FlashViewModel
                val scope = second as CoroutineScope
                if (page == 2) {
                    if ((state.value as AppSettings).isAutoProcessEnabled()) {
                        scope.launch(block = ProcessFlashTextTask(flashViewModel, state, text))
                    } else {
                        flashViewModel.createTodo(text)
                    }
                } else {
                    (fourth as NoteViewModel).createNote(text)
                    if ((state.value as AppSettings).isAutoProcessEnabled()) {
                        scope.launch { AiTodoExtractJob(text, fifth as SnackbarHostState, mutableStateOf((state.value as AppSettings).config), flashViewModel) }
                    }
                }
                return Unit
            }

            3 -> {
                val sourceNoteId = value as String
                // The value is matched against each flash item's id in the current list; the first
                // match is opened after hiding the list and clearing the selection.
                val item = (state.value as List<FlashItem>).firstOrNull { it.id == sourceNoteId }
                if (item != null) {
                    (first as MutableState<Any?>).value = false
                    (third as MutableState<Any?>).value = null
                    (fourth as MutableState<Any?>).value = item
                } else {
                    (second as CoroutineScope).launch(block = SourceNoteMissingNotice(fifth as SnackbarHostState))
                }
                return Unit
            }

            else -> {
                // value is a picked image Uri; null and a failed import both leave the editor
                // unchanged.
                val uri = value as Uri?
                if (uri != null) {
                    val path = NoteComponents.importImage(first as Context, uri)
                    if (path != null) {
                        val block = EditorBlock(path = path)
                        // The imported file's path becomes an image block inserted using the two
                        // editor lists and the three states from the slots.
                        EditorActions.insertBlock(
                            second as SnapshotStateList<List<EditableItem>>,
                            third as SnapshotStateList<List<EditableItem>>,
                            state,
                            fourth as MutableState<Any?>,
                            fifth as MutableState<Any?>,
                            block
                        )
                    }
                }
                return Unit
            }
        }
    }
}
