/*
 * Maps a pointer y offset to a list index and runs the drag-selection tracker for every gesture in
 * a pointer input scope. findIndexAtOffset only sees items currently laid out.
 */
package app.editor

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope

// Convert y position to index
fun findIndexAtOffset(
    layoutInfo: LazyListState,
    items: State<List<EditableItem>>,
    y: Float,
): Int {
    val itemInfo =
        layoutInfo
            .layoutInfo
            .visibleItemsInfo
            .find { info ->
                y >= info.offset && y < info.offset + info.size
            }
    // Returns -1 when no visible item spans y or when the layout index is past the end of items.
    return itemInfo?.index?.takeIf { it < items.value.size } ?: -1
}

suspend fun scrollToItem(
    view: PointerInputScope,
    haptics: HapticFeedback,
    layoutInfo: LazyListState,
    items: State<List<EditableItem>>,
    selectedIds: MutableState<Set<String>>,
    updatedIds: MutableState<Set<String>>,
) {
    // The strip is 32dp wide; at density 2.5 that is 80 pixels.
    val threshold = 32 * view.density // 32dp in pixels
    // awaitEachGesture restarts trackSelection after each gesture ends, until the scope is
    // cancelled.
    view.awaitEachGesture {
        trackSelection(
            threshold = threshold,
            haptics = haptics,
            layoutInfo = layoutInfo,
            items = items,
            selectedIds = selectedIds,
            updatedIds = updatedIds,
        )
    }
}
