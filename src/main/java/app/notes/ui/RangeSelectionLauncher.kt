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
class RangeSelectionLauncher(private val f: List<FlashItem>, private val f2: HapticFeedback, private val f3: ViewConfiguration, private val f4: LazyStaggeredGridState, private val f5: MutableState<(FlashItem) -> Unit>) {
    suspend fun run(p1: PointerInputScope): Unit {
        // awaitEachGesture restarts the handler after each gesture, so every press starts with
        // fresh drag and range state.
        p1.awaitEachGesture { FlashRangeSelection(f, f2, f3, f4, f5) }
    }

    companion object {
        /** Index of the visible grid item under the point (f2, f3), or -1. */
        fun findNoteIndexAt(f: LazyStaggeredGridState, f2: Float, f3: Float): Int {
    var hitRow: LazyStaggeredGridItemInfo? = null
    for (row in f.layoutInfo.visibleItemsInfo) {
        // Bounds are half-open, so a point on a shared edge hits the item that starts there.
        if (f3 >= row.offset.y) {
            if (f3 < row.offset.y + row.size.height) {
                if (f2 >= row.offset.x && f2 < row.offset.x + row.size.width) {
                    hitRow = row
                    break
                }
            }
        }
    }
    // Only visible items are checked. Spacing between items, or anything off-screen, yields -1.
    return hitRow?.index ?: -1
}
    }
}
