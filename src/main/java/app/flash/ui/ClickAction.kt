/*
 * Bundles thirteen click behaviours into one no-argument function object. Each secondary
 * constructor stores a fixed kind code from 0 to 12 and its three arguments in untyped slots.
 * invoke() switches on that code, casts the slots back to the types that constructor took, and
 * acts on them. The fields are never reassigned, so an instance always runs the same branch. Its
 * writes go straight into the caller's MutableState objects.
 */
package app.flash.ui

import app.notes.ui.CacheResetAction
import app.notes.ui.RepeatConfig
import app.theme.tokens.ColorScheme
import app.sync2.SettingsViewModel
import app.audio.AudioRecorder
import util.ClickFeedback

import android.content.Context
import android.widget.Toast

import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.geometry.Rect

import com.ralvavo.data.model.FlashItem

import java.io.File
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Click handler whose behaviour is chosen by the constructor that created it
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class ClickAction : () -> Unit {

    /**
     * Each constructor gives this a distinct code from 0 to 12. invoke() relies on it to know how
     * to cast first, second and third, so a new constructor needs a new code and a matching
     * branch.
     */
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(onSelected: (String) -> Unit, selectedHour: MutableState<String>, onDismiss: () -> Unit) {
        this.kind = 0
        this.first = onSelected
        this.second = selectedHour
        this.third = onDismiss
    }

    constructor(onSelected: (String) -> Unit, timeState: TimePickerState, onDismiss: () -> Unit) {
        this.kind = 1
        this.first = onSelected
        this.second = timeState
        this.third = onDismiss
    }

    constructor(onClick: (String) -> Unit, context: Context, url: String) {
        this.kind = 2
        this.first = onClick
        this.second = context
        this.third = url
    }

    constructor(option: String, selectedOption: MutableState<String>, menuExpanded: MutableState<Boolean>) {
        this.kind = 3
        this.first = option
        this.second = selectedOption
        this.third = menuExpanded
    }

    constructor(audio: AudioRecorder, isRecording: MutableState<Boolean>, elapsedSeconds: MutableState<Boolean>) {
        this.kind = 4
        this.first = audio
        this.second = isRecording
        this.third = elapsedSeconds
    }

    constructor(onResult: (String, Rect) -> Unit, scope: MutableState<Rect>, file: File) {
        this.kind = 5
        this.first = onResult
        this.second = scope
        this.third = file
    }

    constructor(viewModel: SettingsViewModel, name: MutableState<String>, showNameDialog: MutableState<Boolean>) {
        this.kind = 6
        this.first = viewModel
        this.second = name
        this.third = showNameDialog
    }

    constructor(viewModel: SettingsViewModel, dialogState: MutableState<Boolean>, schemeEntry: ColorScheme) {
        this.kind = 7
        this.first = viewModel
        this.second = dialogState
        this.third = schemeEntry
    }

    constructor(showDialog: MutableState<Boolean>, scope: CoroutineScope, context: Context) {
        this.kind = 8
        this.first = showDialog
        this.second = scope
        this.third = context
    }

    constructor(clipboardService: ClipboardManager, context: Context, debugInfo: String) {
        this.kind = 9
        this.first = clipboardService
        this.second = context
        this.third = debugInfo
    }

    constructor(onRepeatConfigChanged: (RepeatConfig) -> Unit, repeatType: String, repeatConfig: RepeatConfig) {
        this.kind = 10
        this.first = onRepeatConfigChanged
        this.second = repeatType
        this.third = repeatConfig
    }

    constructor(onRefine: (String, String) -> Unit, instruction: MutableState<String>, item: FlashItem) {
        this.kind = 11
        this.first = onRefine
        this.second = instruction
        this.third = item
    }

    constructor(onExport: (String) -> Unit, item: FlashItem, showStickSheet: MutableState<Boolean>) {
        this.kind = 12
        this.first = onExport
        this.second = item
        this.third = showStickSheet
    }

    /**
     * The casts are unchecked. They hold only because each constructor pairs its code with the
     * argument types its branch expects.
     */
    override fun invoke() {
        when (this.kind) {
            // Reports the chosen hour before dismissing, so the callback sees the value before the
            // dismiss handler runs.
            0 -> {
                val hour = (second as MutableState<String>).value
                (first as (String) -> Unit)(hour)
                (third as () -> Unit)()
            }
            1 -> {
                val state = second as TimePickerState
                // Zero-padded, e.g. hour 9 and minute 5 give "09:05". Locale.US keeps the digits
                // ASCII whatever the device locale is.
                val result = String.format(Locale.US, "%02d:%02d", state.hour, state.minute)
                (first as (String) -> Unit)(result)
                (third as () -> Unit)()
            }
            // Gives click feedback through ClickFeedback, then hands the stored url to onClick.
            2 -> {
                val ctx = second as Context
                val link = third as String
                ClickFeedback.perform(ctx)
                (first as (String) -> Unit)(link)
            }
            // Selects this option and collapses the menu.
            3 -> {
                (second as MutableState<String>).value = first as String
                (third as MutableState<Boolean>).value = false
            }
            // Clears both flags before stopping the recorder, then deletes whatever file stop()
            // returns. A null result leaves nothing to delete.
            4 -> {
                (second as MutableState<Boolean>).value = false
                (third as MutableState<Boolean>).value = false
                val file = (first as AudioRecorder).stop()
                file?.delete()
            }
            // Passes the file's absolute path with the Rect the state holds at click time, not at
            // construction.
            5 -> {
                val path = (third as File).absolutePath
                val exportResult = second as MutableState<Rect>
                (first as (String, Rect) -> Unit)(path, exportResult.value)
            }
            6 -> {
                // Surrounding whitespace is dropped before saving, e.g. "  abc " is stored as
                // "abc". The dialog closes afterwards.
                val name = (second as MutableState<String>).value.trim()
                (first as SettingsViewModel).updateUserName(name)
                (third as MutableState<Boolean>).value = false
            }
            // Applies the chosen scheme, then closes the dialog.
            7 -> {
                val dialogState = second as MutableState<Boolean>
                val entry = third as ColorScheme
                (first as SettingsViewModel).updateColorScheme(entry)
                dialogState.value = false
            }
            // Closes the dialog at once, then launches CacheResetAction on the IO dispatcher in
            // the given scope. The click returns without waiting for it.
            8 -> {
                (first as MutableState<Boolean>).value = false
                val sc = second as CoroutineScope
                val ctx = third as Context
                sc.launch(Dispatchers.IO) {
                    CacheResetAction(ctx)(this)
                }
            }
            // Copies the debug text to the clipboard and confirms with a short toast.
            9 -> {
                val clipboard = first as ClipboardManager
                val info = third as String
                clipboard.setText(AnnotatedString(info))
                Toast.makeText(second as Context, "调试信息已复制", Toast.LENGTH_SHORT).show()
            }
            10 -> {
                val type = second as String
                val config = third as RepeatConfig
                // Normalises the other fields for the new type: "none" resets the interval to 1,
                // and only "weekly" keeps the day list. For example, switching to "daily" keeps
                // the interval but empties repeatDays.
                val newConfig = config.copy(
                    repeatType = type,
                    repeatInterval = if (type == "none") 1 else config.repeatInterval,
                    repeatDays = if (type == "weekly") config.repeatDays else ""
                )
                (first as (RepeatConfig) -> Unit)(newConfig)
            }
            11 -> {
                val instruction = second as MutableState<String>
                // Blank input is ignored and the field is left as is. Otherwise the trimmed text
                // is sent with the item's id, and the field is cleared.
                if (instruction.value.isNotBlank()) {
                    val item = third as FlashItem
                    (first as (String, String) -> Unit)(item.id, instruction.value.trim())
                    instruction.value = ""
                }
            }
            else -> {
                // Only kind 12 reaches here. It passes the item's id to onExport, then hides the
                // sheet.
                val item = second as FlashItem
                (first as (String) -> Unit)(item.id)
                (third as MutableState<Boolean>).value = false
            }
        }
    }
}
