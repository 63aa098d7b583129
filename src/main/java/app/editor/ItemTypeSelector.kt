/*
 * Maps an item index to a value chosen by mode: null for mode 0, the strings note and timeline for
 * modes 1 and 2, and Long.MIN_VALUE for any other mode.
 */
package app.editor

import com.ralvavo.data.model.FlashItem

// Key and content-type providers for the item list, chosen by mode
class ItemTypeSelector(val mode: Int, val items: List<*>) :
    kotlin.jvm.internal.Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        when (mode) {
            0 -> {
                // Every branch still reads the item, so an out-of-range index throws. Modes 1 and
                // 2 also throw unless the item is a FlashItem.
                items.get(p1)
                return null
            }
            1 -> {
                items.get(p1) as FlashItem
                return "note"
            }
            2 -> {
                items.get(p1) as FlashItem
                return "timeline"
            }
            else -> {
                items.get(p1)
                return Long.MIN_VALUE
            }
        }
    }
}
