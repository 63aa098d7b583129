package components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.notes.ui.DueDatePickerDialog
import app.notes.ui.DueTimePickerDialog
import app.notes.ui.ReminderSettingsSheet
import app.notes.ui.ReminderSheetContent
import app.notes.ui.SourceNoteSaver
import app.sync2.TodoViewModel
import com.ralvavo.data.model.FlashItem
import kotlinx.coroutines.CoroutineScope

/**
 * The reminder sheet of one note (ReminderSheetContent): its save makes a todo whose description
 * links back to the note (BackgroundTask kind 3, then SourceNoteSaver). [scope] and [snackbar]
 * outlive the sheet, so the notice still shows once it closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoteReminderSheet(note: FlashItem, open: MutableState<Boolean>, todoViewModel: TodoViewModel, scope: CoroutineScope, snackbar: SnackbarHostState) {
    val content = remember { mutableStateOf("") }
    val date = remember { mutableStateOf("") }
    val time = remember { mutableStateOf("") }
    val dateDialog = remember { mutableStateOf(false) }
    val timeDialog = remember { mutableStateOf(false) }
    val important = remember { mutableStateOf(false) }
    val urgent = remember { mutableStateOf(false) }
    val onSave = remember(scope) { SourceNoteSaver(todoViewModel, scope, snackbar) }
    ModalBottomSheet(onDismissRequest = { open.value = false }) {
        ReminderSheetContent(content, dateDialog, date, time, timeDialog, important, urgent, note, onSave, open).run { Content() }
    }
    DuePickers(date, time, dateDialog, timeDialog)
}

/**
 * "转提醒" on the home's selection: the selected notes among [items] become todos with one due
 * time (ReminderSettingsSheet, then BatchNoteReminderAction), which ends the selection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BatchReminderSheet(
    open: MutableState<Boolean>,
    items: List<FlashItem>,
    selectedIds: MutableState<Set<String>>,
    selectionMode: MutableState<Boolean>,
    todoViewModel: TodoViewModel,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
) {
    val titlePrefix = remember { mutableStateOf("") }
    val date = remember { mutableStateOf("") }
    val time = remember { mutableStateOf("") }
    val dateDialog = remember { mutableStateOf(false) }
    val timeDialog = remember { mutableStateOf(false) }
    val important = remember { mutableStateOf(false) }
    val urgent = remember { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = { open.value = false }) {
        ReminderSettingsSheet(
            titlePrefix, dateDialog, date, time, timeDialog, important, urgent, items, todoViewModel, scope, open, selectedIds, selectionMode, snackbar,
        )
    }
    DuePickers(date, time, dateDialog, timeDialog)
}

/** The date and time pickers a reminder sheet opens through its two flags. */
@Composable
private fun DuePickers(date: MutableState<String>, time: MutableState<String>, dateDialog: MutableState<Boolean>, timeDialog: MutableState<Boolean>) {
    if (dateDialog.value) DueDatePickerDialog(date.value, { date.value = it }, { dateDialog.value = false })
    if (timeDialog.value) DueTimePickerDialog(time.value, { time.value = it }, { time.value = "" }, { timeDialog.value = false })
}
