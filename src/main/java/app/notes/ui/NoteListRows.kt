package app.notes.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flash.ui.TodoManager
import com.ralvavo.data.model.FlashItem
import components.NoteComponents
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date and time on a card of the notes grid and on a row of the todo sections. */
internal val cardTimeFormat = SimpleDateFormat("M月d日 HH:mm", Locale.CHINA)

/** The header of a section of [NoteListContent]: its [title] and how many [items] it holds; below the first ([kind] 0) with a gap above. */
@Composable
fun SectionTitle(title: String, items: List<FlashItem>, kind: Int) {
    if (kind != 0) Spacer(Modifier.height(8.dp))
    NoteComponents.SectionHeader(title, items.size)
}

/**
 * A row of [NoteListContent]: [item] as a FlashItemRow card with its time, its subtasks from
 * [subtasks] (checked through [onSubtask] by id) and its check circle ([onCheck], two taps through
 * [todoManager]). A tap selects it ([onSelect]) while [selecting] and opens it ([onOpen]) otherwise;
 * a long press starts the selection ([onSelectStart]). [index] counts within its section, which
 * follows [before].
 */
@Composable
fun KeywordHighlighter(
    index: Int,
    before: List<FlashItem>,
    selectedIds: Set<String>,
    item: FlashItem,
    subtasks: Map<String, Any>,
    todoManager: TodoManager,
    onSubtask: (String, Boolean) -> Unit,
    onSelect: (FlashItem) -> Unit,
    onOpen: (FlashItem) -> Unit,
    selecting: Boolean,
    onCheck: (FlashItem) -> Unit,
    onSelectStart: (FlashItem) -> Unit,
) {
    val time = ListSectionContent.timeOf(item)
    FlashItemRow(
        item, cardTimeFormat.format(Date(time)), true, time > System.currentTimeMillis(), false, false, selecting, item.id in selectedIds, todoManager,
        (subtasks[item.id] as? List<*>).orEmpty().filterNotNull(), { child, checked -> onSubtask(child.id, checked as Boolean) },
        { if (selecting) onSelect(item) else onOpen(item) }, { onSelectStart(item) }, { onCheck(item) },
    )
}

/** The end of [NoteListContent]: room below the last row. */
@Composable
fun NoteListFooter() {
    Spacer(Modifier.height(16.dp))
}
