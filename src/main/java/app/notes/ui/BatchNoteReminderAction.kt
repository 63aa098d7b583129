package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import app.sync2.TodoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BatchNoteReminderAction(
    private val notes: List<FlashItem>,
    private val scope: CoroutineScope,
    private val selectedIds: MutableState<Set<String>>,
    private val dateState: MutableState<String>,
    private val timeState: MutableState<String>,
    private val repository: TodoViewModel,
    private val titlePrefix: MutableState<String>,
    private val allDay: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val isSaving: MutableState<Boolean>,
    private val snackbar: SnackbarHostState,
) : () -> Unit {
    override fun invoke() {
        // Selected ids of other item types are ignored, so the reported count can be lower than
        // the selection size.
        val picked = notes.filter { it.id in selectedIds.value && it.type == FlashType.NOTE }
        // "date HH:00" style value when a time is set, the date alone otherwise
        val dt = dateState.value.takeIf { it.isNotBlank() }
            ?.let { date -> timeState.value.takeIf { it.isNotBlank() }?.let { "$date $it:00" } ?: date }

        // Each title falls back to the content flattened to one line and cut to 32 characters,
        // then to a fixed label when both are blank.
        picked.forEach { note ->
            val autoTitle = note.title.ifBlank { note.content.replace("\n", " ").trim().take(32) }
                .ifBlank { "笔记" }
            repository.createTodo(
                titlePrefix.value + autoTitle,
                note.tags.joinToString(","),
                if (allDay.value) 1 else 0, if (pinned.value) 1 else 0,
                dt, if (timeState.value.isNotBlank()) 1 else 0,
                "来源笔记: ${note.title.ifBlank { "无标题笔记" }}\nnote_id: ${note.id}",
            )
        }

        val total = picked.size
        isLoading.value = false
        selectedIds.value = emptySet()
        isSaving.value = false

        // showSnackbar suspends, so it is launched in the given scope rather than run inside
        // invoke.
        scope.launch { snackbar.showSnackbar("已批量创建 $total 条提醒") }
    }
}
