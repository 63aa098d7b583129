package app.notes.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.items
import app.flash.ui.TodoManager
import com.ralvavo.data.model.FlashItem
import java.util.Date

/**
 * Keyed by id so item state follows the note when the list reorders; ids must be unique.
 * Each note is a FlashItemRow card with its time; a tap selects it while
 * [sortDesc] (selecting) holds and opens it otherwise, a long press starts the selection.
 */
internal fun WeekdayGridContent(
    state: List<FlashItem>,
    scope: Set<String>,
    sortDesc: Boolean,
    sortType: (FlashItem) -> Unit,
    breadcrumbList: (FlashItem) -> Unit,
    onDrop: (FlashItem) -> Unit,
    loading: (FlashItem) -> Unit,
    todoManager: TodoManager,
): LazyStaggeredGridScope.() -> Unit = {
    items(
        state,
        key = { it.id },
    ) { item ->
        FlashItemRow(
            item, cardTimeFormat.format(Date(ListSectionContent.timeOf(item))), true, false, false, false, sortDesc, item.id in scope, todoManager,
            emptyList(), { _, _ -> }, { if (sortDesc) sortType(item) else breadcrumbList(item) }, { loading(item) }, { onDrop(item) },
        )
    }
}
