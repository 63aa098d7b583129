/*
 * Reads pointer events in the Initial pass so this gesture can consume them before child content
 * sees them. A press in the strip fixes the start index, and movement past touch slop switches to
 * dragging. Each later move writes the start-to-current range, merged with the ids selected at
 * press time, into updatedIds.
 */
package app.editor

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Drag-select blocks from a press in the trailing strip; a press without dragging toggles one block
suspend fun AwaitPointerEventScope.trackSelection(
    threshold: Float,
    haptics: HapticFeedback,
    layoutInfo: LazyListState,
    items: State<List<EditableItem>>,
    selectedIds: MutableState<Set<String>>,
    updatedIds: MutableState<Set<String>>,
) {
    // Only the first pointer change of each event is followed; other pointers are ignored.
    val down = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
    if (!down.pressed) return

    // Only presses within the trailing strip of width threshold start a selection
    if (down.position.x < size.width - threshold) return

    val startFrameIndex = findIndexAtOffset(layoutInfo, items, down.position.y)
    if (startFrameIndex < 0 || startFrameIndex >= items.value.size) return
    // The press is consumed only once it lands on a valid item, so other presses still reach the
    // content.
    down.consume()

    // initialIds is captured once, so dragging back toward the start shrinks the added range
    // instead of keeping rows passed earlier.
    val initialIds = selectedIds.value
    var isDragging = 0
    var lastIndex = -1

    do {
        val event = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
        if (!event.pressed) break // Pointer not pressed

        val position = event.position

        // Start dragging once movement exceeds the touch slop
        if (isDragging == 0 && (position - down.position).getDistance() > viewConfiguration.touchSlop) {
            isDragging = 1
        }

        // Process dragging
        if (isDragging == 1) {
            event.consume()
            val y = position.y
            val index = findIndexAtOffset(layoutInfo, items, y)
            if (index >= 0 && index < items.value.size) {
                if (index != lastIndex) {
                    haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    lastIndex = index
                }
                // For example, start 2 dragged to 5 covers 2..5, and dragging up to 0 covers 0..2.
                val range = minOf(startFrameIndex, index)..maxOf(startFrameIndex, index)
                val ids = range.map { items.value[it].key }
                updatedIds.value = initialIds + ids.toSet()
            }
        }
    } while (true)

    // Drag ended
    if (isDragging == 0) {
        val itemKey = items.value[startFrameIndex].key
        updatedIds.value =
            if (itemKey in updatedIds.value) {
                updatedIds.value - itemKey
            } else {
                updatedIds.value + itemKey
            }
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
