/*
 * Runs one of several UI click actions, chosen by actionId, on five untyped slots whose meaning
 * changes with the action. The secondary constructors fill the slots in the order their action
 * reads them. invoke casts each slot back to the type it needs, so a slot of the wrong type throws
 * ClassCastException when the action runs, not when the handler is built. The actions cover
 * sending text, toggling speech listening, audio playback and seeking, an AI readiness check,
 * select-all over a pager page, the recording permission request and recording cancellation, and
 * saving speech-service settings.
 */
package app.flash.ui

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.audio.AudioPlayer
import app.audio.AudioRecorder
import app.editor.AudioBlock
import app.notes.ui.RecordingCancelNotifier
import app.notes.ui.messageShowCoroutine
import app.sync2.SettingsViewModel
import app.util.StateUtils
import com.ralvavo.data.model.FlashItem
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.chat.AiConfig
import ai.chat.VolcConfig

class ButtonActionHandler(
    val primaryInput: Any?,
    val secondaryInput: Any?,
    val tertiaryState: Any?,
    val stateOrCallback: Any?,
    val context: Any?,
    val actionId: Int
) : () -> Unit {

    /**
     * Maps onto action 1: onStart goes into primaryInput, the listening flag into secondaryInput,
     * the live-text flag into tertiaryState and the keyboard into stateOrCallback.
     */
    constructor(
        keyboardController: SoftwareKeyboardController?,
        onStart: (() -> Unit)?,
        context: Context,
        listeningState: MutableState<Boolean>,
        liveTextState: MutableState<Boolean>
    ) : this(onStart, listeningState, liveTextState, keyboardController, context, 1)

    /**
     * Maps onto action 6: the first launcher goes into secondaryInput and the second into
     * tertiaryState, which is the order that branch passes them to StateUtils.
     */
    constructor(
        isRecordingState: MutableState<Boolean>,
        context: Context,
        firstLauncher: ActivityResultLauncher<String>,
        secondLauncher: ActivityResultLauncher<String>,
        waitingState: MutableState<Boolean>
    ) : this(isRecordingState, firstLauncher, secondLauncher, waitingState, context, 6)

    /**
     * Maps onto action 3, with the audio block first and the drag flag in tertiaryState.
     */
    constructor(
        context: Context,
        block: AudioBlock,
        audioPlayer: AudioPlayer,
        draggingState: MutableState<Boolean>,
        positionState: MutableLongState
    ) : this(block, audioPlayer, draggingState, positionState, context, 3)

    override fun invoke() {
        when (actionId) {
            0 -> {
                val callback = stateOrCallback as SoftwareKeyboardController?
                StateUtils.performHapticFeedback(context as Context, false)
                val textState = primaryInput as TextFieldValue
                val trimmed = textState.text.trim()
                // Input that is empty or only whitespace sends nothing and leaves the field and
                // the keyboard as they are.
                if (trimmed.isNotEmpty()) {
                    val onSend = secondaryInput as (String) -> Unit
                    onSend(trimmed)
                    val onTextChange = tertiaryState as (TextFieldValue) -> Unit
                    // The field is cleared only after the send callback has run.
                    onTextChange(TextFieldValue(""))
                    callback?.hide()
                }
            }
            1 -> {
                val callback = stateOrCallback as SoftwareKeyboardController?
                StateUtils.performHapticFeedback(context as Context, false)
                val stateBox = secondaryInput as MutableState<Boolean>
                // The old value is read before the toggle, so the branch below acts on the state
                // being left. Stopping sets the live-text flag; starting hides the keyboard and
                // calls onStart.
                val isListening = stateBox.value
                stateBox.value = !stateBox.value
                if (isListening) {
                    val liveTextState = tertiaryState as MutableState<Boolean>
                    liveTextState.value = true
                } else {
                    callback?.hide()
                    val onStart = primaryInput as (() -> Unit)?
                    onStart?.invoke()
                }
            }
            2 -> {
                val startTime = tertiaryState as MutableState<Boolean>
                val isPlaying = startTime.value
                val audioPlayer = primaryInput as AudioPlayer
                if (isPlaying) {
                    // pause is called only when a player exists and is playing, but the flag is
                    // cleared in both cases.
                    audioPlayer.player?.takeIf { it.isPlaying }?.pause()
                    startTime.value = false
                } else {
                    val file = secondaryInput as File
                    // A missing file leaves every state unchanged, so the playing flag stays
                    // false.
                    if (file.exists()) {
                        val playerState = stateOrCallback as MutableLongState
                        playerState.longValue = 0L
                        val positionState = context as MutableFloatState
                        positionState.floatValue = 0.0f
                        // Both position states are set to zero, then playback starts at offset 0
                        // with a listener that is given these states.
                        audioPlayer.play(file.absolutePath, 0, PlaybackListener(startTime, positionState, playerState, 0))
                        startTime.value = true
                    }
                }
            }
            // Ends a drag: the drag flag is cleared first, and the player seeks only if it already
            // holds this block's file.
            3 -> {
                val startTime = tertiaryState as MutableState<Boolean>
                startTime.value = false
                val file = StateUtils.resolveFile((context as Context).filesDir, (primaryInput as AudioBlock).path)
                val audioPlayer = secondaryInput as AudioPlayer
                if (audioPlayer.path == file.absolutePath) {
                    // The Long position is narrowed to Int for seekTo, so values above
                    // Int.MAX_VALUE would wrap.
                    val position = (stateOrCallback as MutableLongState).longValue.toInt()
                    audioPlayer.player?.seekTo(position)
                }
            }
            4 -> {
                val configState = secondaryInput as MutableState<AiConfig>
                val config = configState.value
                // When the config is ready, the string state is emptied and the flag is set;
                // otherwise a snackbar message is launched in the given scope.
                if (config.isReady()) {
                    val loadingState = tertiaryState as MutableState<String>
                    loadingState.value = ""
                    val contextState = stateOrCallback as MutableState<Boolean>
                    contextState.value = true
                } else {
                    val errorMessage: suspend CoroutineScope.() -> Unit = { messageShowCoroutine(context as SnackbarHostState, "请先在设置里启用 AI 并填写 API Key") }
                    val scope = primaryInput as CoroutineScope
                    scope.launch(block = errorMessage)
                }
            }
            5 -> {
                val filterState = primaryInput as PagerState
                val currentFilter = filterState.currentPage
                // Pages 0 to 2 each choose one of three lists; any other page gives an empty list.
                val itemsList = when (currentFilter) {
                    0 -> secondaryInput as List<FlashItem>
                    1 -> tertiaryState as List<FlashItem>
                    2 -> stateOrCallback as List<FlashItem>
                    else -> emptyList()
                }
                val selectionState = context as MutableState<Set<String>>
                val selectedIds = selectionState.value
                // Only the counts are compared: with 3 items and 3 ids selected the selection is
                // cleared, and with 2 selected all 3 ids become selected.
                val newIds = if (selectedIds.size == itemsList.size) {
                    emptySet()
                } else {
                    itemsList.map { it.id }.toSet()
                }
                selectionState.value = newIds
            }
            // The recording flag is cleared before StateUtils gets the permission request with
            // both launchers and the waiting flag.
            6 -> {
                val isRecordingState = primaryInput as MutableState<Boolean>
                isRecordingState.value = false
                val onRecordStart = tertiaryState as ActivityResultLauncher<String>
                val onRecordWaitingChange = stateOrCallback as MutableState<Boolean>
                StateUtils.requestRecordPermission(context as Context, secondaryInput as ActivityResultLauncher<String>, onRecordStart, onRecordWaitingChange)
            }
            7 -> {
                val startTime = tertiaryState as MutableState<Boolean>
                startTime.value = false
                val isPausedState = stateOrCallback as MutableState<Boolean>
                isPausedState.value = false
                val audioRecorder = primaryInput as AudioRecorder
                // The file returned by stopRecording is deleted; a null result skips the delete.
                val file = audioRecorder.stopRecording()
                file?.delete()
                val notifier = RecordingCancelNotifier(context as SnackbarHostState)
                val scope = secondaryInput as CoroutineScope
                // The cancel notice runs as a launched coroutine, so invoke returns without
                // waiting for the snackbar.
                scope.launch(block = notifier)
            }
            else -> {
                // Any other actionId saves the speech-service settings, and all three fields are
                // trimmed before they are compared and stored.
                val appId = (secondaryInput as MutableState<String>).value.trim()
                val token = (tertiaryState as MutableState<String>).value.trim()
                var resourceId = (stateOrCallback as MutableState<String>).value.trim()
                val defaultResourceId = "volcengine_short_sentence"
                // A blank resource id falls back to the default, so an id of only spaces is saved
                // as volcengine_short_sentence.
                if (resourceId.isBlank()) {
                    resourceId = "volcengine_short_sentence"
                }
                val config = VolcConfig(appId, token, resourceId)
                val configState = context as MutableState<VolcConfig>
                // Persist only when the settings changed.
                if (config != configState.value) {
                    val settings = primaryInput as SettingsViewModel
                    // Writes the three values to securePrefs with apply, which commits
                    // asynchronously, and then publishes the new config.
                    settings.securePrefs.edit()
                        .putString("stt_volc_appid", appId)
                        .putString("stt_volc_token", token)
                        .putString("stt_volc_resource_id", if (!resourceId.isBlank()) resourceId else defaultResourceId)
                        .apply()
                    configState.value = config
                }
            }
        }
    }
}
