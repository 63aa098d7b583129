/*
 * Renders one list entry for a fixed item. It looks up the item's selection and its child values
 * by id. It keeps delete and long-press callbacks that are rebuilt only when their inputs change,
 * then hands everything to NoteComponents.FlashItemCard.
 */
package app.notes.ui

import com.ralvavo.data.model.FlashItem
import components.NoteComponents
import state.FlashListState

class FlashItemListEntry(
    private val selectedIds: Set<String>,
    private val item: FlashItem,
    private val extras: Map<String, List<Any?>>,
    private val index: Int,
    private val scope: FlashListState,
    private val options: (String, String) -> Unit,
    private val onSelect: (FlashItem) -> Unit,
    private val onEdit: (FlashItem) -> Unit,
    private val enabled: Boolean,
    private val onDelete: (FlashItem) -> Unit,
    private val onLongPress: (FlashItem) -> Unit
) : (androidx.compose.foundation.lazy.a_2, R.q_2, Int) -> Unit {
    override fun invoke(lazyScope: androidx.compose.foundation.lazy.a_2, composer: R.q_2, changed: Int) {
        // The skip branch runs only when bit 0x10 of changed is set, bit 0x01 is clear and
        // composer.C() is true; for example, changed 0x10 qualifies.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val selected = selectedIds.contains(item.id)
            // An id missing from extras gives an empty list, so the card always receives a list.
            val children = extras[item.id] ?: emptyList()

            composer.W(-957963784)
            val deleteChanged = composer.f(onDelete) or composer.h(item)
            var deleteAction = composer.L()
            if (deleteChanged || deleteAction == R.m_2.a) {
                deleteAction = EntryItemCallback(onDelete, item, 2)
                composer.g0(deleteAction)
            }
            composer.p(false)

            composer.W(-957961733)
            val longPressChanged = composer.f(onLongPress) or composer.h(item)
            var longPressAction = composer.L()
            // As with the delete action, a new callback replaces the value from composer.L() only
            // when an input changed or that value is R.m_2.a.
            if (longPressChanged || longPressAction == R.m_2.a) {
                longPressAction = EntryItemCallback(onLongPress, item, 3)
                composer.g0(longPressAction)
            }
            composer.p(false)

            NoteComponents.FlashItemCard(
                item, index, scope, options, onSelect, onEdit, enabled, selected,
                deleteAction as () -> Unit, longPressAction as () -> Unit, children,
                composer, 0, 0
            )
        }
    }
}
