package app.notes.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.ViewConfiguration
import com.ralvavo.data.model.FlashItem

/** Handles one press on the grid: a tap toggles the pressed item, a drag toggles the range from it. */
internal suspend fun AwaitPointerEventScope.FlashRangeSelection(f: List<FlashItem>, f2: HapticFeedback, f3: ViewConfiguration, f4: LazyStaggeredGridState, f5: MutableState<(FlashItem) -> Unit>): Unit { 
    // The Initial pass sees events before child handlers, so consuming them here keeps the grid
    // items from also reacting to a drag.
    val down = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
    if (!down.pressed) return
    var dragging = false
    var lastIndex = -1

    val startIdx = RangeSelectionLauncher.findNoteIndexAt(f4, down.position.x, down.position.y)
    // A press outside every visible item, or on an index beyond f, ends the gesture without
    // toggling anything.
    if (startIdx < 0 || startIdx >= f.size) return

    // Track items selected by the current range drag so we can toggle them
    // individually (without toggling everything between anchor..last)
    var currentRangeIds = emptySet<String>()

    while (true) {
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
        if (!change.pressed) break
        val pos = change.position
        if (!dragging) {
            val dist = (pos - down.position).getDistance()
            // Movement within touchSlop still counts as a tap. Past it, the press becomes a drag.
            if (dist > f3.touchSlop) {
                down.consume()
                dragging = true
            }
        }

        if (dragging) {
            change.consume()

            val idx = RangeSelectionLauncher.findNoteIndexAt(f4, pos.x, pos.y)
            // Points between items give -1 and are skipped, so the last range stays as it was.
            if (idx in f.indices) {
                // Vibrate only when the pointer moves onto another item
                if (idx != lastIndex) {
                    f2.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    lastIndex = idx
                }

                // Example: a press on item 5 dragged to item 2 covers 2..5. Moving back to item 4
                // shrinks it to 4..5 and toggles items 2 and 3 again.
                val newMinIdx = minOf(startIdx, idx)
                val newMaxIdx = maxOf(startIdx, idx)
                // Compute the new range selection set
                val newRangeIds = (newMinIdx..newMaxIdx).map { f[it].id }.toSet()

                // Toggle items that entered the range, then items that left it,
                // so each item is affected only once
                for (id in newRangeIds - currentRangeIds) {
                    val item = f.find { it.id == id }
                    if (item != null) f5.value.invoke(item)
                }
                // Items that left the range are toggled a second time, which restores the state
                // they had before the drag.
                for (id in currentRangeIds - newRangeIds) {
                    val item = f.find { it.id == id }
                    if (item != null) f5.value.invoke(item)
                }
                currentRangeIds = newRangeIds
            }
        }
    }

    // Released without dragging: a plain tap toggles the pressed item
    if (!dragging) {
        f5.value.invoke(f[startIdx])
        f2.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
