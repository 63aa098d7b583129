package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.ViewConfiguration
import com.ralvavo.data.model.FlashItem

/**
 * Handles one gesture over the "todo" rows: once the pointer moves past the touch slop,
 * every item between the pressed row and the current row is toggled as the range grows
 * or shrinks; a press released without dragging toggles only the pressed item.
 */
suspend fun AwaitPointerEventScope.FlashItemRangeSelector(
    clock: ViewConfiguration,
    onToggle: MutableState<*>,
    items: List<FlashItem>,
    feedback: HapticFeedback,
    editorState: LazyListState
) {
    val down = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
    if (!down.pressed) return
    val startItem = FlashItemLookup.findItemAtTime(editorState, items, down.position.y) ?: return
    val startIndex = FlashItemLookup.indexOfItemId(startItem.id, items)
    if (startIndex < 0) return

    var dragging = false
    var lastId = ""
    var rangeIds: Set<String> = emptySet()
    while (true) {
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
        if (!change.pressed) break
        val position = change.position
        // Dragging starts once the pointer is farther from the press point than the touch slop. After
        // that the single-item tap toggle at the end can no longer run.
        if (!dragging && (position - down.position).getDistance() > clock.touchSlop) {
            down.consume()
            dragging = true
        }
        if (dragging) {
            change.consume()
            val item = FlashItemLookup.findItemAtTime(editorState, items, position.y)
            if (item != null) {
                val index = FlashItemLookup.indexOfItemId(item.id, items)
                if (index >= 0) {
                    // Feedback fires once per row crossed, not on every move within the same row.
                    if (item.id != lastId) {
                        feedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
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
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
