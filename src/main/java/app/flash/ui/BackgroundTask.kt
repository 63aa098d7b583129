/*
 * Runs one of five screen actions when invoked with no arguments, chosen by the integer each
 * public constructor passes: replaying a list animation, stopping a voice recording and sending it
 * for transcription, bulk-deleting notes and flash items with an undo notice, scheduling a review
 * reminder, or saving sync settings. Each public constructor packs its arguments into the same
 * generic slots in its own order, and invoke casts them back, so what a slot holds depends on
 * kind. Every branch returns Unit.
 */
package app.flash.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import app.sync.cancelSyncWork
import app.sync2.deleteKeysTransaction
import app.sync2.syncInTransaction
import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.sync.SyncWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.editor.EditorActions as TranscriptionResultHandler
import app.audio.AudioRecorder as VoiceRecorder
import screens.AudioErrorCallback
import screens.AudioNoteCallback
import app.notes.ui.savedNotice
import app.notes.ui.DeleteUndoJob
import screens.TranscribingNotice
import app.util.StateUtils as StateHelpers
import util.UiUtils
import app.sync2.TodoViewModel as FlashViewModel
import app.sync2.NotesViewModel as NoteViewModel
import app.sync2.SyncConfig as SyncSettings
import app.sync2.SyncViewModel
import app.sync2.TranscribeAudio as TranscribeAudioTask

// One no-argument action class shared by several screens; `kind` selects the action.
@Suppress("UNCHECKED_CAST")
class BackgroundTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val state: MutableState<Any?>,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?
) : () -> Any {

    /**
     * Kind 1 (stop recording): isRecording goes into state, and the snackbar host, flash view
     * model and result state go into the fifth, sixth and seventh slots, not in parameter order.
     */
    constructor(
        recorder: VoiceRecorder,
        pagerState: PagerState,
        scope: CoroutineScope,
        noteViewModel: NoteViewModel,
        isRecording: MutableState<Any?>,
        snackbarHost: SnackbarHostState,
        flashViewModel: FlashViewModel,
        resultState: MutableState<Any?>
    ) : this(1, recorder, pagerState, scope, noteViewModel, isRecording, snackbarHost, flashViewModel, resultState)

    /**
     * Kind 4 reaches the else branch; loaded becomes state, which gates saving, and savedSettings
     * lands in the seventh slot.
     */
    constructor(
        viewModel: SyncViewModel,
        loaded: MutableState<Any?>,
        enabled: MutableState<Any?>,
        baseUrl: MutableState<Any?>,
        rootPath: MutableState<Any?>,
        username: MutableState<Any?>,
        password: MutableState<Any?>,
        savedSettings: MutableState<Any?>
    ) : this(4, viewModel, enabled, baseUrl, rootPath, loaded, username, password, savedSettings)

    /**
     * Kind 0: offsets go to second and scope to third, swapping their parameter positions, and
     * played becomes state.
     */
    constructor(
        items: List<*>,
        scope: CoroutineScope,
        offsets: List<*>,
        headerAnimation: Animatable<Float, *>,
        titleAnimation: Animatable<Float, *>,
        onTap: (Any?) -> Any?,
        played: MutableState<Any?>,
        counter: MutableIntState
    ) : this(0, items, offsets, scope, headerAnimation, played, titleAnimation, onTap, counter)

    /**
     * Kind 2: scope moves to third and noteViewModel to fourth; selectionMode becomes state, and
     * selection and the snackbar host take the sixth and seventh slots.
     */
    constructor(
        noteIds: Set<*>,
        flashIds: Set<*>,
        noteViewModel: NoteViewModel,
        flashViewModel: FlashViewModel,
        scope: CoroutineScope,
        selectionMode: MutableState<Any?>,
        selection: MutableState<Any?>,
        snackbarHost: SnackbarHostState
    ) : this(2, noteIds, flashIds, scope, noteViewModel, selectionMode, flashViewModel, selection, snackbarHost)

    /**
     * Kind 3: date is stored as state and time as third, while showDialog ends in the seventh slot
     * so the branch can close the dialog.
     */
    constructor(
        onSchedule: (FlashItem, String, String?, Int, Int, Int) -> Any?,
        item: FlashItem,
        date: MutableState<Any?>,
        time: MutableState<Any?>,
        title: MutableState<Any?>,
        firstOption: MutableState<Any?>,
        secondOption: MutableState<Any?>,
        showDialog: MutableState<Any?>
    ) : this(3, onSchedule, item, time, title, date, firstOption, secondOption, showDialog)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Forwards the slots in UiUtils' parameter order, which differs from the storage
                // order, with a fixed final argument of -1.
                UiUtils.replayAnimation(
                    first as List<*>,
                    third as CoroutineScope,
                    second as List<*>,
                    fourth as Animatable<Float, *>,
                    fifth as Animatable<Float, *>,
                    sixth as (Any?) -> Any?,
                    state,
                    seventh as MutableIntState,
                    -1
                )
                return Unit
            }

            1 -> {
                // The recording flag is cleared before stop(), so the UI leaves recording mode
                // even when no usable file comes back.
                state.value = false
                val file = (first as VoiceRecorder).stop()
                // A null, missing or zero-length file ends the action with no transcription and no
                // notice.
                if (file != null && file.exists() && file.length() > 0L) {
                    val page = (second as PagerState).currentPage
                    val noteViewModel = fourth as NoteViewModel
                    val flashViewModel = sixth as FlashViewModel
                    val scope = third as CoroutineScope
                    val snackbarHost = fifth as SnackbarHostState
                    val resultState = seventh as MutableState<Any?>
                    // Page index 2 sends the audio through the transcription task with a result
                    // handler bound to the flash view model; any other page hands it to the note
                    // view model instead.
                    if (page == 2) {
                        scope.launch(block = TranscribingNotice(snackbarHost))
                        val absolutePath = file.absolutePath
                        val onResult = TranscriptionResultHandler(scope, flashViewModel, file, resultState, snackbarHost, 3)
                        // The transcription runs on the note view model's own scope on the IO
                        // dispatcher, not on the screen scope used for the notice.
                        noteViewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = { TranscribeAudioTask(noteViewModel, onResult, absolutePath, null).invoke(this, null) }
                        )
                    } else {
                        val absolutePath = file.absolutePath
                        // Errors and results come back through the two callbacks, while the saved
                        // notice is launched right away without waiting for either.
                        noteViewModel.transcribeVoice(
                            absolutePath,
                            AudioErrorCallback(scope, snackbarHost, 1),
                            AudioNoteCallback(scope, resultState, snackbarHost, flashViewModel)
                        )
                        scope.launch { savedNotice(snackbarHost) }
                    }
                }
                return Unit
            }

            2 -> {
                // toSet() copies both selections, so later changes to the caller's sets don't
                // reach the delete calls or the undo job.
                val noteIds = (first as Set<*>).toSet()
                val flashIds = (second as Set<*>).toSet()
                // Count shown by the undo notice; e.g. 3 notes and 2 flash items give 5.
                val total = flashIds.size + noteIds.size
                val noteViewModel = fourth as NoteViewModel
                // Notes are deleted first, then flash items, each inside its own error-reporting
                // wrapper with the same failure message.
                noteViewModel.runWithErrorReport("批量删除失败") { syncInTransaction(noteViewModel, noteIds as Set<String>) }
                val flashViewModel = fifth as FlashViewModel
                flashViewModel.runSafely("批量删除失败") { flashViewModel.deleteKeysTransaction(flashIds as Set<String>) }
                // Selection mode is switched off and the selection emptied before the undo notice
                // is launched.
                StateHelpers.setFlag(state, false)
                (sixth as MutableState<Any?>).value = emptySet<String>()
                // The undo job gets the total, both copied id sets and their view models.
                val deleteTask: suspend CoroutineScope.() -> Unit = { DeleteUndoJob(seventh as SnackbarHostState, total, noteViewModel, noteIds as Set<String>, flashViewModel, flashIds as Set<String>) }
                (third as CoroutineScope).launch(block = deleteTask)
                return Unit
            }

            3 -> {
                // Blank date or time text becomes null after trimming; the !! only satisfies the
                // nullable type just declared.
                var date: String? = (state.value as String).trim()
                if (date!!.isBlank()) {
                    date = null
                }
                var time: String? = ((third as MutableState<Any?>).value as String).trim()
                if (time!!.isBlank()) {
                    time = null
                }
                // A time is used only together with a date: date D with time 09:30 gives "D
                // 09:30:00", a date alone gives D, and no date gives null even if a time was
                // typed.
                val dueAt = if (date == null) null else if (time != null) "$date $time:00" else date
                var title = ((fourth as MutableState<Any?>).value as String).trim()
                val item = second as FlashItem
                // A blank title falls back to a review title built from the item's title, or to a
                // fixed reminder title when that is blank too.
                if (title.isBlank()) {
                    val itemTitle = item.title
                    val name = if (!itemTitle.isBlank()) itemTitle else null
                    title = if (name != null) "复习：$name" else "复习提醒"
                }
                // hasTime and both options are passed as 0/1 integers; hasTime can be 1 while
                // dueAt is null when only a time was entered.
                val hasTime = if (time == null) 0 else 1
                val firstOption = if ((fifth as MutableState<Any?>).value as Boolean) 1 else 0
                val secondOption = if ((sixth as MutableState<Any?>).value as Boolean) 1 else 0
                (first as (FlashItem, String, String?, Int, Int, Int) -> Any?)(
                    item, title, dueAt, hasTime, firstOption, secondOption
                )
                (seventh as MutableState<Any?>).value = false
                return Unit
            }

            else -> {
                val viewModel = first as SyncViewModel
                val savedSettings = seventh as MutableState<Any?>
                // Nothing is saved while the loaded flag is false.
                if (state.value as Boolean) {
                    val enabled = (second as MutableState<Any?>).value as Boolean
                    val baseUrl = (third as MutableState<Any?>).value as String
                    val rootPath = (fourth as MutableState<Any?>).value as String
                    val username = (fifth as MutableState<Any?>).value as String
                    val password = (sixth as MutableState<Any?>).value as String
                    val settings = SyncSettings(enabled, baseUrl, rootPath, username, password)
                    // Only a difference from the last saved settings triggers work; the comparison
                    // uses the raw field text, so added spaces count as a change even though the
                    // stored values are trimmed.
                    if (settings != savedSettings.value as SyncSettings?) {
                        val trimmedUrl = baseUrl.trim()
                        // A blank base URL falls back to a built-in default address; otherwise
                        // trailing slashes are dropped, e.g. ".../dav//" becomes ".../dav".
                        val normalizedUrl = if (trimmedUrl.isBlank()) {
                            "https://dav.jianguoyun.com/dav"
                        } else {
                            trimmedUrl.trimEnd('/')
                        }
                        val normalizedRoot = SyncViewModel.normalizeRootPath(rootPath)
                        val trimmedUser = username.trim()
                        val trimmedPassword = password.trim()
                        // Endpoint settings and credentials go to two separate preference stores;
                        // apply() writes them asynchronously.
                        viewModel.prefs.edit().putBoolean("sync_enabled", enabled)
                            .putString("sync_base_url", normalizedUrl)
                            .putString("sync_root_path", normalizedRoot).apply()
                        viewModel.credentialPrefs.edit().putString("sync_username", trimmedUser)
                            .putString("sync_password", trimmedPassword).apply()
                        // Sync starts only when enabled with a non-blank user name; enabled with a
                        // blank name takes the disabling path.
                        if (enabled && !trimmedUser.isBlank()) {
                            // Clears only the closed-status text left by an earlier disable,
                            // keeping any other message.
                            if (viewModel.statusMessage.value == "同步已关闭") {
                                viewModel.statusMessage.value = ""
                            }
                            // startSync and then requestSync(true, true) run in order on the view
                            // model's scope on the IO dispatcher.
                            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.startSync(); viewModel.requestSync(true, true) }
                        } else {
                            // Disabling cancels the scheduled worker and resets the syncing flag,
                            // progress and status.
                            cancelSyncWork(viewModel.getApplication<Application>())
                            viewModel.requestSync(true, false)
                            viewModel.statusMessage.value = "同步已关闭"
                        }
                        // Stored last, so the same values on the next invoke are skipped.
                        savedSettings.value = settings
                    }
                }
                return Unit
            }
        }
    }
}
