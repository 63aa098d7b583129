package app.flash.ui

import O.P3
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ralvavo.data.model.FlashItem
import editor.EditorBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import recorder.VoiceRecorder
import app.editor.EditorActions
import screens.PermissionDeniedNotice
import screens.ProcessFlashTextTask
import screens.ProcessNoteTextTask
import screens.RecordingStartFailedNotice
import screens.SourceNoteMissingNotice
import settings.AppSettings
import util.UiUtils
import viewmodel.FlashViewModel
import viewmodel.NoteViewModel
import widgets.Widgets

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
     * Slots are reordered here: invoke reads first as the pager state, third and fourth as the
     * view models, and state as the settings.
     */
    constructor(
        pagerState: A.e_2,
        scope: CoroutineScope,
        flashViewModel: FlashViewModel,
        noteViewModel: NoteViewModel,
        settingsState: MutableState<Any?>,
        snackbarHost: P3
    ) : this(2, pagerState, scope, flashViewModel, noteViewModel, settingsState, snackbarHost)

    /**
     * The recording flag goes to state, so invoke treats third as the start time and fourth as the
     * recorder visibility.
     */
    constructor(
        recorder: VoiceRecorder,
        scope: CoroutineScope,
        isRecording: MutableState<Any?>,
        startedAt: MutableState<Any?>,
        showRecorder: MutableState<Any?>,
        snackbarHost: P3
    ) : this(1, recorder, scope, startedAt, showRecorder, isRecording, snackbarHost)

    /**
     * Meant for kind 0 and kinds outside 1..3; kinds 1 to 3 read these same slots as other types.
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
     * flashItems goes to state so the id lookup searches it; first is the list visibility that
     * gets hidden.
     */
    constructor(
        scope: CoroutineScope,
        flashItems: MutableState<Any?>,
        showList: MutableState<Any?>,
        selection: MutableState<Any?>,
        openedItem: MutableState<Any?>,
        snackbarHost: P3
    ) : this(3, showList, scope, selection, openedItem, flashItems, snackbarHost)

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                UiUtils.vibrate(first as Context)
                state.value = true
                // Each reveal runs in its own coroutine, so header, title and items animate at the
                // same time; each item gets its index.
                val scope = second as CoroutineScope
                scope.launch(block = HeaderRevealTask(fourth as p.d_2, null))
                scope.launch(block = TitleRevealTask(fifth as p.d_2, null))
                (third as List<*>).forEachIndexed { index, item ->
                    scope.launch(block = ItemRevealTask(index, item as p.d_2, null))
                }
                return Unit
            }

            1 -> {
                // value is the permission result; the three flags are set only when start returns
                // non-null, otherwise a notice is shown.
                val granted = value as Boolean
                val scope = second as CoroutineScope
                val snackbarHost = fifth as P3
                if (granted) {
                    if ((first as VoiceRecorder).start() != null) {
                        state.value = true
                        (third as MutableState<Any?>).value = System.currentTimeMillis()
                        (fourth as MutableState<Any?>).value = true
                    } else {
                        scope.launch(block = RecordingStartFailedNotice(snackbarHost, null))
                    }
                } else {
                    scope.launch(block = PermissionDeniedNotice(snackbarHost, null))
                }
                return Unit
            }

            2 -> {
                val text = value as String
                val page = (first as A.e_2).j()
                val flashViewModel = third as FlashViewModel
                val scope = second as CoroutineScope
                // On page 2 the text is either auto-processed or added directly, never both; on
                // other pages the note is always added before any processing.
                if (page == 2) {
                    if ((state.value as AppSettings).isAutoProcessEnabled()) {
                        scope.launch(block = ProcessFlashTextTask(flashViewModel, state, null, text))
                    } else {
                        flashViewModel.addFlash(text)
                    }
                } else {
                    (fourth as NoteViewModel).addNote(text)
                    if ((state.value as AppSettings).isAutoProcessEnabled()) {
                        scope.launch(block = ProcessNoteTextTask(flashViewModel, fifth as P3, state, null, text))
                    }
                }
                return Unit
            }

            3 -> {
                val sourceNoteId = value as String
                // firstOrNull takes the earliest match if ids repeat; with no match a notice is
                // shown and the list stays as it is.
                val item = (state.value as List<FlashItem>).firstOrNull { it.id == sourceNoteId }
                if (item != null) {
                    (first as MutableState<Any?>).value = false
                    (third as MutableState<Any?>).value = null
                    (fourth as MutableState<Any?>).value = item
                } else {
                    (second as CoroutineScope).launch(block = SourceNoteMissingNotice(fifth as P3, null))
                }
                return Unit
            }

            else -> {
                // A null uri, or one whose path cannot be resolved, inserts nothing.
                val uri = value as Uri?
                if (uri != null) {
                    val path = Widgets.resolveUriPath(first as Context, uri)
                    if (path != null) {
                        val block = EditorBlock(path, 5, null)
                        EditorActions.insertBlock(
                            second as b0.u_2,
                            third as b0.u_2,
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
