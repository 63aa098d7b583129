/*
 * Performs a UI action chosen by actionId on four untyped slots. Each branch casts the slots to
 * the types it needs, so a slot of the wrong type fails with ClassCastException when invoke runs.
 * The branches cover date picking, image clicks, AI provider selection, starting, cancelling and
 * requesting permission for a recording, building comma-joined text, toggling the note screen,
 * loading speech settings and validating a picked photo. Only the secondary constructor fixes a
 * slot layout; the primary one takes the slots in whatever order the chosen branch reads them.
 */
package app.flash.ui

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.content.ContextCompat
import app.audio.AudioRecorder
import app.editor.ImageBlock
import app.notes.ui.cancelNotice
import app.notes.ui.LoadDataCoroutine
import app.notes.ui.ModelPresets
import app.notes.ui.NoteScreenContent
import app.notes.ui.ValidateUriJob
import app.util.StateUtils
import ai.chat.ChatProvider
import ai.chat.VolcConfig
import com.ralvavo.data.model.FlashItem
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class FlashItemActionHandler(
    val target: Any?,
    val secondary: Any?,
    val callbackOrState: Any?,
    val stateHolder: Any?,
    val actionId: Int
) : () -> Unit {

     /**
      * Maps onto action 10: the item becomes target, onDismiss becomes secondary, the id callback
      * becomes callbackOrState and the dialog flag becomes stateHolder.
      */
     constructor(
         callback: (String) -> Unit,
         item: FlashItem,
         onDismiss: () -> Unit,
         showDialog: MutableState<Boolean>
     ) : this(item, onDismiss, callback, showDialog, 10)

     override fun invoke() {
          when (actionId) {
               0 -> {
                    val number = (target as DatePickerState).selectedDateMillis
                    // When no date is selected the callback is skipped, but the dismiss call below
                    // runs in both cases.
                    if (number != null) {
                         val format = (stateHolder as SimpleDateFormat).format(number.toLong())
                         (callbackOrState as (String) -> Unit).invoke(format)
                    }
                    (secondary as () -> Unit).invoke()
               }
               1 -> {
                    val src = (secondary as Image).src
                    // The bounds state may hold null, which is passed on unchanged.
                    val bounds = (stateHolder as MutableState<*>).value as Rect?
                    (target as (String?, List<*>, Rect?) -> Unit).invoke(src, callbackOrState as List<*>, bounds)
               }
               2 -> {
                    val block = secondary as ImageBlock
                    val bounds = (stateHolder as MutableState<*>).value as Rect?
                    val onClick = target as (String, List<*>, Rect?) -> Unit
                    val items = callbackOrState as List<*>
                    onClick.invoke(block.path, items, bounds)
               }
               3 -> {
                    val provider = target as ChatProvider
                    (secondary as MutableState<String>).value = provider.id
                    val configList = provider.models
                    if (configList.isNotEmpty()) {
                         val modelState = callbackOrState as MutableState<String>
                         if (!configList.contains(modelState.value)) {
                              modelState.value = configList.first()
                         }
                    }
                    (stateHolder as MutableState<Boolean>).value = false
               }
               4 -> {
                    val filterState = target as PagerState
                    // On page 2 one flag is set through StateUtils and a nullable state is
                    // cleared; on any other page only the stateHolder flag is raised.
                    if (filterState.currentPage == 2) {
                         StateUtils.setFlag(secondary as MutableState<Boolean>, true)
                         (callbackOrState as MutableState<Any?>).value = null
                    } else {
                         (stateHolder as MutableState<Boolean>).value = true
                    }
               }
               5 -> {
                    // 0 is PackageManager.PERMISSION_GRANTED. Because of &&, no recording is tried
                    // without permission, and the flag and start time are set only when
                    // startRecording returns non-null.
                    val hasPermission = ContextCompat.checkSelfPermission(target as Context, "android.permission.RECORD_AUDIO") == 0
                    if (hasPermission && (secondary as AudioRecorder).startRecording() != null) {
                         (callbackOrState as MutableState<Boolean>).value = true
                         val time = System.currentTimeMillis()
                         (stateHolder as MutableState<Long>).value = time
                    }
               }
               6 -> {
                    (callbackOrState as MutableState<Boolean>).value = false
                    val recorder = target as AudioRecorder
                    // The recording flag is cleared first; a null file from stopRecording skips
                    // the delete.
                    recorder.stopRecording()?.delete()
                    val notice: suspend CoroutineScope.() -> Unit = { cancelNotice(stateHolder as SnackbarHostState) }
                    (secondary as CoroutineScope).launch(block = notice)
               }
               7 -> StateUtils.requestRecordPermission(target as Context, secondary as ActivityResultLauncher<String>, callbackOrState as ActivityResultLauncher<String>, stateHolder as MutableState<Boolean>)
               8 -> {
                    val presetModels = ModelPresets.defaults
                    // Example: fields ['a ', ' ', 'b', 'x'] with target 'c' lose the last field,
                    // are trimmed and have blanks removed, giving 'a, b, c, ' with the cursor at
                    // the end.
                    val fieldsText = (secondary as List<String>).dropLast(1).map { it.trim() }
                    val nonEmpty = fieldsText.filter { it.isNotEmpty() }
                    val includesMain = nonEmpty + (target as String)
                    val joined = includesMain.joinToString(", ") + ", "
                    (stateHolder as MutableState<TextFieldValue>).value = TextFieldValue(joined, TextRange(joined.length))
                    (callbackOrState as (String) -> Unit).invoke(joined)
               }
               9 -> {
                    val dismissHandler = target as SoftwareKeyboardController?
                    dismissHandler?.hide()
                    (secondary as MutableState<Boolean>).value = true
                    (callbackOrState as MutableState<Boolean>).value = false
                    val noteScreenState = stateHolder as MutableState<Boolean>
                    // Hides the keyboard if there is one, sets two flags, then passes the note
                    // screen flag to NoteScreenContent.toggle.
                    NoteScreenContent.toggle(noteScreenState)
               }
               10 -> {
                    val itemId = (target as FlashItem).id
                    val onIdLoaded = callbackOrState as (String) -> Unit
                    // The id callback runs before the dialog flag is cleared and onDismiss is
                    // called.
                    onIdLoaded.invoke(itemId)
                    val showDialogState = stateHolder as MutableState<Boolean>
                    showDialogState.value = false
                    val onCancel = secondary as () -> Unit
                    onCancel.invoke()
               }
               11 -> {
                    val errorState = secondary as MutableState<Pair<Boolean, String>?>
                    // The error is cleared and loading is raised before the coroutine starts, and
                    // both states are passed to LoadDataCoroutine.
                    errorState.value = null
                    val loadingState = callbackOrState as MutableState<Boolean>
                    loadingState.value = true
                    val job: suspend CoroutineScope.() -> Unit = { LoadDataCoroutine(stateHolder as VolcConfig, loadingState, errorState).run() }
                    (target as CoroutineScope).launch(block = job)
               }
               12 -> {
                    (secondary as MutableState<Boolean>).value = false
                    val photoState = callbackOrState as MutableState<Uri?>
                    // The photo Uri must be set at this point, because a null value throws
                    // NullPointerException. The state is cleared before the validation job runs on
                    // Dispatchers.IO.
                    val photoUri = photoState.value!!
                    photoState.value = null
                    val item = ValidateUriJob(stateHolder as Context, photoUri, null)
                    (target as CoroutineScope).launch(Dispatchers.IO, block = item)
               }
               else -> {
                    // Joins the text the same way as action 8, but puts the text value in
                    // callbackOrState and the plain string in stateHolder, and calls no callback.
                    val fieldsText = (secondary as List<String>).dropLast(1).map { it.trim() }
                    val nonEmpty = fieldsText.filter { it.isNotEmpty() }
                    val includesMain = nonEmpty + (target as String)
                    val joined = includesMain.joinToString(", ") + ", "
                    (callbackOrState as MutableState<TextFieldValue>).value = TextFieldValue(joined, TextRange(joined.length))
                    (stateHolder as MutableState<String>).value = joined
               }
          }
     }
}
