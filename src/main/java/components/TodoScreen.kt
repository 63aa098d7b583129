package components

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audio.DateParser
import app.notes.ui.FlashDetailPanel
import app.notes.ui.ItemSelectionHandler
import app.notes.ui.NoteActionHandler
import app.notes.ui.RepeatConfig
import app.notes.ui.ShowNoticeJob
import app.notes.ui.TodoCreator
import app.notes.ui.TodoEditScreen
import app.notes.ui.TodoSaveDeleteHandler
import app.notes.ui.TodoUpdater
import app.sync2.NotesViewModel
import app.sync2.TodoViewModel
import app.flash.ui.BackClosePanel
import app.theme.tokens.FilledTextFieldDefaults
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import kotlinx.coroutines.launch

/**
 * The todo editor opened from the home screen: a todo to edit, or null for a new one
 * (TodoEditScreen, saving through TodoUpdater or TodoCreator). Under "更多选项" the detail panel
 * edits the description and the repeat rule, lists the subtasks (checked, added and deleted with
 * undo at once) and opens the note a reminder came from.
 */
@Composable
fun TodoScreen(todo: FlashItem?, onClose: () -> Unit, todoViewModel: TodoViewModel) {
    // The cast throws if the context is not a ComponentActivity; scoping viewModel to the activity
    // gives the same NotesViewModel instance that other calls with this activity receive.
    val activity = LocalContext.current as ComponentActivity
    val notesViewModel: NotesViewModel = viewModel(activity)
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val accent = FilledTextFieldDefaults.defaultStyle.current
    val notes by notesViewModel.filteredNotes.collectAsState()
    val todos by todoViewModel.activeTodos.collectAsState()
    val groups by todoViewModel.activeTodoGroups.collectAsState()
    val sourceNote = remember { mutableStateOf<FlashItem?>(null) }
    val source = sourceNote.value
    // While a source note is set, the note screen takes the editor's place and back clears it; the
    // early return stops the editor from being built underneath.
    if (source != null) {
        BackHandler { sourceNote.value = null }
        NoteScreen(source, { sourceNote.value = null }, notesViewModel, viewModel(activity), todoViewModel)
        return
    }

    // The note a reminder links to by "note_id: <id>" in its description: one of the listed notes,
    // else (the home's search narrows the list) the stored one.
    val openNote: (String) -> Unit = { id ->
        sourceNote.value = notes.find { it.id == id }
        if (sourceNote.value == null) scope.launch {
            // A note counts as missing when no stored row has this sync id or when its isDeleted
            // flag is anything but 0.
            val note = notesViewModel.repository.getBySyncId(id)?.takeIf { it.isDeleted == 0 }
            if (note == null) {
                // When nothing is found the snackbar job runs and sourceNote stays null, so the
                // editor stays on screen.
                ShowNoticeJob(snackbar)
            } else {
                // The stored tags string is split on commas, trimmed and stripped of blanks, so
                // "a, ,b" becomes [a, b]; the 1/0 columns become booleans.
                sourceNote.value = FlashItem(
                    id = note.syncId, content = note.content, type = FlashType.NOTE, createdAt = DateParser.parseIsoDate(note.createdAt),
                    title = note.title, tags = note.tags.split(",").map { it.trim() }.filter { it.isNotEmpty() },
                    isPinned = note.isPinned == 1, isFavorite = note.isFavorite == 1,
                )
            }
        }
    }
    val subtaskTitle = remember(todo?.id) { mutableStateOf("") }
    val repeatSetting = remember { mutableStateOf("") }
    val toggleSubtask = remember { ItemSelectionHandler(todoViewModel, mutableStateOf(false), 0) }
    val addSubtask = remember { NoteActionHandler(todoViewModel, 0) }
    // Rebuilt only if the coroutine scope changes; the other two handlers are created once for the
    // screen's lifetime.
    val deleteSubtask = remember(scope) { TodoSaveDeleteHandler(1, todoViewModel, scope, snackbar) }
    val panel = { description: MutableState<String>, repeat: MutableState<RepeatConfig> ->
        FlashDetailPanel(
            accent, description, openNote, todo != null && todo.parentId == null, todo, groups[todo?.id].orEmpty(), repeat, repeatSetting,
            toggleSubtask, { deleteSubtask(it.id) }, subtaskTitle,
            { parent, title ->
                addSubtask(parent.id, title)
                // Cleared after each add so the next subtask starts from an empty field.
                subtaskTitle.value = ""
            },
        )
    }
    val allTags = remember(notes, todos) { (notes + todos).flatMap { it.tags }.distinct().sorted() }
    // Both callbacks join tags with commas and derive the due fields the same way, but description
    // and repeatType sit at different positions in the two argument lists. For example, date D
    // with time "09:30" stores "D 09:30:00" with the time flag 1.
    val editor = TodoEditScreen(
        todo, onClose,
        { item, title, description, tags, important, urgent, date, time, repeat ->
            TodoUpdater(todoViewModel)(
                item.id, title, tags.joinToString(","), flag(important), flag(urgent), dueOf(date, time), flag(hasTime(date, time)),
                repeat.repeatType, description, repeat.repeatInterval, repeat.repeatDays,
            )
        },
        { title, description, tags, important, urgent, date, time, repeat ->
            TodoCreator(todoViewModel)(
                title, tags.joinToString(","), flag(important), flag(urgent), dueOf(date, time), flag(hasTime(date, time)),
                description, repeat.repeatType, repeat.repeatInterval, repeat.repeatDays,
            )
        },
        allTags, todo?.tags.orEmpty(), {}, { _, _ -> }, {}, { _, _ -> }, panel,
    )
    BackClosePanel(onClose) {
        editor.renderEditor()
        // Placed after the editor so the snackbar draws on top of it, anchored at the bottom
        // centre.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }
}

private fun flag(value: Boolean) = if (value) 1 else 0

/**
 * A time counts only together with a date; a time with a blank date gives 0, matching dueOf, which
 * then returns null.
 */
private fun hasTime(date: String, time: String) = date.isNotBlank() && time.isNotBlank()

/** What a todo stores as its due date: "date HH:mm:00", the date alone, or null without a date. */
private fun dueOf(date: String, time: String): String? = if (date.isBlank()) null else if (time.isBlank()) date else "$date $time:00"
