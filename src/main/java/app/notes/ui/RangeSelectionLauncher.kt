/*
 * Connects grid pointer input to FlashRangeSelection and passes the same list, haptics,
 * configuration, grid state and callback holder to every gesture. findNoteIndexAt is the hit test
 * that handler uses.
 */
package app.notes.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ViewConfiguration
import com.ralvavo.data.model.FlashItem

/** Runs the range selection handler for every gesture on the note grid. */
class RangeSelectionLauncher(private val items: List<FlashItem>, private val haptics: HapticFeedback, private val viewConfiguration: ViewConfiguration, private val gridState: LazyStaggeredGridState, private val onSelect: MutableState<(FlashItem) -> Unit>) {
    suspend fun run(pointerScope: PointerInputScope): Unit {
        // awaitEachGesture waits until all pointers lift before the next round, so each press gets
        // a fresh handler call with its own drag state.
        pointerScope.awaitEachGesture { FlashRangeSelection(items, haptics, viewConfiguration, gridState, onSelect) }
    }

    companion object {
        /** Index of the visible grid item under the point (x, y), or -1. */
        fun findNoteIndexAt(gridState: LazyStaggeredGridState, x: Float, y: Float): Int {
    var hitRow: LazyStaggeredGridItemInfo? = null
    for (row in gridState.layoutInfo.visibleItemsInfo) {
        // Only visible items are checked, and the first box containing the point wins. Left and
        // top edges count as inside, so an item at y 100 with height 50 matches y 100 up to just
        // under 150.
        if (y >= row.offset.y) {
            if (y < row.offset.y + row.size.height) {
                if (x >= row.offset.x && x < row.offset.x + row.size.width) {
                    hitRow = row
                    break
                }
            }
        }
    }
    return hitRow?.index ?: -1
}
    }
}
