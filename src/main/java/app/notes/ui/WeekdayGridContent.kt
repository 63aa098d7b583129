package app.notes.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.items
import com.ralvavo.data.model.FlashItem

/**
 * Keyed by id so item state follows the note when the list reorders; ids must be unique.
 */
internal fun WeekdayGridContent(
    state: List<FlashItem>,
    scope: Set<String>,
    sortDesc: Boolean,
    sortType: (FlashItem) -> Unit,
    breadcrumbList: (FlashItem) -> Unit,
    onDrop: (FlashItem) -> Unit,
    loading: (FlashItem) -> Unit,
): LazyStaggeredGridScope.() -> Unit = {
    items(
        state,
        key = { it.id },
    ) { item ->
        FlashItemContent(item, scope, sortDesc, sortType, breadcrumbList, onDrop, loading)
    }
}
