/*
 * Draws one FlashItem as a card in a lazy list: it works out the card's position, its selected
 * flag from the item's id and its tag names, builds two callbacks bound to this item for starting
 * and ending an edit, and hands all of it to FlashItemCard. Each callback is rebuilt only when
 * p1.f or p1.h reports a change or p1.L() gives R.m_2.a; otherwise the earlier value from p1.L()
 * is reused.
 */
package app.notes.ui

import androidx.compose.foundation.lazy.LazyItemScope
import app.flash.ui.TodoManager
import app.items.ui.FlashItemCard
import com.ralvavo.data.model.FlashItem

class FlashItemContent2(
    private val index: Int,
    private val items: List<FlashItem>,
    private val selectedIds: Set<String>,
    private val item: FlashItem,
    private val tagMap: Map<String, List<String>>,
    private val colors: TodoManager,
    private val onItemClick: (Any?, Any?) -> Unit,
    private val onToggle: (Any?) -> Unit,
    private val onDelete: (Any?) -> Unit,
    private val isEditing: Boolean,
    private val onEditStart: (FlashItem) -> Unit,
    private val onEditEnd: (FlashItem) -> Unit
) : (LazyItemScope, R.q_2, Int) -> Unit {
    override fun invoke(
        p0: LazyItemScope,
        p1: R.q_2,
        p2: Int
    ) {
        // When p2 masked with 0x11 equals 0x10 and p1.C() is true, only p1.P() runs and no card is
        // drawn.
        if ((p2 and 0x11) == 0x10 && p1.C()){
            p1.P();
            return
        } else{
            // The position counts past the whole items list: with 5 items and index 2 the card
            // gets 7.
            var indexInCombined = items.size + index;
            val item_id = item.id;
            val selected = selectedIds.contains(item_id);
            // An item with no entry in tagMap shows no tags.
            val currentTagNames = tagMap.get(item.id) ?: emptyList();
            p1.W(-957935560);
            // callback remembered for (onEditStart, item)
            val editStartChanged = p1.f(onEditStart) or p1.h(item);
            var editStartCached = p1.L();
            if (editStartChanged || editStartCached === R.m_2.a) {
                editStartCached = { onEditStart(item) };
                p1.g0(editStartCached);
            }
            val onEditStartClick = editStartCached as () -> Unit;
            p1.p(false);
            p1.W(-957933509);
            // callback remembered for (onEditEnd, item)
            val editEndChanged = p1.f(onEditEnd) or p1.h(item);
            var editEndCached = p1.L();
            if (editEndChanged || editEndCached === R.m_2.a) {
                editEndCached = { onEditEnd(item) };
                p1.g0(editEndCached);
            }
            val onEditEndClick = editEndCached as () -> Unit;
            p1.p(false);
            FlashItemCard(
                item,
                indexInCombined,
                colors,
                onItemClick,
                onToggle,
                onDelete,
                isEditing,
                selected,
                onEditStartClick,
                onEditEndClick,
                currentTagNames,
                p1,
                0,
                0
            )
        }
    }
}
