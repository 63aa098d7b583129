package app.notes.ui

import com.ralvavo.data.model.FlashItem

/**
 * Handles one gesture over the "todo" rows: once the pointer moves past the touch slop,
 * every item between the pressed row and the current row is toggled as the range grows
 * or shrinks; a press released without dragging toggles only the pressed item.
 */
suspend fun app.notes.ui.FlashItemRangeSelector(
    clock: D0.g1_2,
    onToggle: R.b0_2,
    items: List<FlashItem>,
    feedback: s0.a_2,
    editorState: w.v_2
) {
    val down = a(w0.h_2.Initial).a.firstOrNull() ?: return
    if (!down.d) return
    val startItem = FlashItemLookup.findItemAtTime(editorState, items, j0.c_2.g(down.c)) ?: return
    val startIndex = FlashItemLookup.indexOfItemId(startItem.id, items)
    if (startIndex < 0) return

    var dragging = false
    var lastId = ""
    var rangeIds: Set<String> = emptySet()
    while (true) {
        val change = a(w0.h_2.Initial).a.firstOrNull() ?: return
        if (!change.d) break
        val position = change.c
        // Dragging starts once the pointer is farther from the press point than clock.a(). After
        // that the single-item tap toggle at the end can no longer run.
        if (!dragging && j0.c_2.e(j0.c_2.i(position, down.c)) > clock.a()) {
            down.a()
            dragging = true
        }
        if (dragging) {
            change.a()
            val item = FlashItemLookup.findItemAtTime(editorState, items, j0.c_2.g(position))
            if (item != null) {
                val index = FlashItemLookup.indexOfItemId(item.id, items)
                if (index >= 0) {
                    // Feedback fires once per row crossed, not on every move within the same row.
                    if (item.id != lastId) {
                        (feedback as s0.b_2).a(9)
                        lastId = item.id
                    }
                    // The range includes both ends in either direction. For example, startIndex 5
                    // and index 2 give items 2 through 5.
                    val newRangeIds = (minOf(startIndex, index)..maxOf(startIndex, index))
                        .map { items[it].id }
                        .toSet()
                    // Toggle items that entered the range, then items that left it.
                    for (id in newRangeIds - rangeIds) {
                        val entered = items.firstOrNull { it.id == id }
                        if (entered != null) {
                            (onToggle.value as (FlashItem) -> Unit).invoke(entered)
                        }
                    }
                    // Toggling a row again when the range shrinks back past it undoes its flip. At
                    // the end only rows inside the final range are flipped.
                    for (id in rangeIds - newRangeIds) {
                        val left = items.firstOrNull { it.id == id }
                        if (left != null) {
                            (onToggle.value as (FlashItem) -> Unit).invoke(left)
                        }
                    }
                    rangeIds = newRangeIds
                }
            }
        }
    }
    if (!dragging) {
        (onToggle.value as (FlashItem) -> Unit).invoke(startItem)
        (feedback as s0.b_2).a(0)
    }
}
