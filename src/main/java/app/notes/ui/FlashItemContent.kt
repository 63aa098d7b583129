/*
 * Renders one row of an indexed list. It works out from the changed bits which inputs changed and
 * takes the skip branch when the check allows. Otherwise it reads the item at index and its
 * selection, then builds select, delete and long-press callbacks, reusing each unless its inputs
 * changed. It passes all of these to FlashItemRow.render.
 */
package app.notes.ui

import com.ralvavo.data.model.FlashItem

class FlashItemContent(
    private val items: List<FlashItem>,
    private val selectedIds: Set<String>,
    private val enabled: Boolean,
    private val onSelect: (FlashItem) -> Unit,
    private val onEdit: (FlashItem) -> Unit,
    private val onDelete: (FlashItem) -> Unit,
    private val onLongPress: (FlashItem) -> Unit
) : (z.g_2, Int, R.q_2, Int) -> Unit {
    override fun invoke(itemScope: z.g_2, index: Int, composer: R.q_2, changed: Int) {
        // Work out which inputs changed so the row can be skipped when nothing did.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.f(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // Mask 0x93 keeps bits 0x80, 0x10, 0x02 and 0x01, and the skip needs the first three set
        // and 0x01 clear; for example, changed 0x80 with both checks false gives 0x92, which is
        // 146.
        if ((dirty and 0x93) == 146 && composer.C()) {
            composer.P()
        } else {
            val item = items[index]
            composer.W(1927482461)
            val selected = selectedIds.contains(item.id)

            composer.W(616371638)
            val selectChanged = composer.g(enabled) or composer.f(onSelect) or composer.h(item) or composer.f(onEdit)
            var selectAction = composer.L()
            // A new ItemSelectAction is made only when an input reports a change or composer.L()
            // returned R.m_2.a; otherwise the value from composer.L() is reused.
            if (selectChanged || selectAction == R.m_2.a) {
                selectAction = ItemSelectAction(enabled, onSelect, item, onEdit, 0)
                composer.g0(selectAction)
            }
            composer.p(false)

            composer.W(616375849)
            val deleteChanged = composer.f(onDelete) or composer.h(item)
            var deleteAction = composer.L()
            if (deleteChanged || deleteAction == R.m_2.a) {
                deleteAction = RowItemCallback(onDelete, item, 0)
                composer.g0(deleteAction)
            }
            composer.p(false)

            composer.W(616377669)
            val longPressChanged = composer.f(onLongPress) or composer.h(item)
            var longPressAction = composer.L()
            if (longPressChanged || longPressAction == R.m_2.a) {
                longPressAction = RowItemCallback(onLongPress, item, 1)
                composer.g0(longPressAction)
            }
            composer.p(false)

            // Only bits 0x70 of dirty are passed on, which covers the 16 or 32 set by the index
            // check.
            FlashItemRow.render(
                item, index, null, selected, enabled,
                selectAction as () -> Unit,
                deleteAction as () -> Unit,
                longPressAction as () -> Unit,
                composer, dirty and 0x70
            )
            composer.p(false)
        }
    }
}
