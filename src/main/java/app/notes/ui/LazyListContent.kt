/*
 * Supplies the body of a LazyColumn as an object. Because it implements (LazyListScope) -> Unit,
 * an instance can be passed where a LazyListScope receiver lambda is expected. invoke emits one
 * row per entry in allItems. Each row builds a FlashItemCell from the stored constructor values
 * and renders it for its index.
 */
package app.notes.ui

import app.flash.ui.TodoManager as ContextMenu
import com.ralvavo.data.model.FlashItem
import app.sync2.TimelineOrder
import java.text.SimpleDateFormat

/** LazyColumn DSL 内容 lambda */
class LazyListContent(
    private val allItems: List<FlashItem>,
    private val currentTimeSeconds: Long,
    private val timeFormatter: SimpleDateFormat,
    private val dateGrouper: TimelineOrder,
    private val dateFormatter: SimpleDateFormat,
    private val isSelectionMode: Boolean,
    private val selectedItemIds: Set<String>,
    private val contextMenu: ContextMenu,
    private val itemDisplayNames: Map<String, List<Any>>,
    private val itemEditor: (FlashItem, Any) -> Unit,
    private val headerContent: (Any?) -> Unit,
    private val emptyContent: (Any?) -> Unit,
    private val footerContent: (Any?) -> Unit,
    private val loadingIndicator: (Any?) -> Unit,
    private val emptyTitle: String,
    private val emptySubtitle: String,
    private val noteId: String,
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope) {
        // Rows are keyed by item id, so ids in allItems must be unique or LazyColumn throws. The
        // single content type lets every row reuse the same compositions.
        scope.items(
            count = allItems.size,
            key = { index -> allItems[index].id },
            contentType = { "timeline" },
        ) {
            FlashItemCell(allItems, allItems, currentTimeSeconds, timeFormatter, dateGrouper, dateFormatter, isSelectionMode, selectedItemIds, contextMenu, itemDisplayNames, itemEditor, headerContent, emptyContent, footerContent, loadingIndicator, emptyTitle, emptySubtitle, noteId).run { Content(it) }
        }
    }
}
