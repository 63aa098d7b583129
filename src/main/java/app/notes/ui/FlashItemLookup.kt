package app.notes.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ViewConfiguration
import com.ralvavo.data.model.FlashItem

/** Pointer input that runs [FlashItemRangeSelector] for each gesture on the list. */
class FlashItemLookup(
    private val clock: ViewConfiguration,
    private val onToggle: MutableState<*>,
    private val items: List<FlashItem>,
    private val feedback: HapticFeedback,
    private val editorState: LazyListState
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.awaitEachGesture { FlashItemRangeSelector(clock, onToggle, items, feedback, editorState) }
    }

    companion object {
        /** Returns the visible "todo" item whose row covers the vertical position [timeMs], or null. */
        fun findItemAtTime(anim: LazyListState, items: List<FlashItem>, timeMs: Float): FlashItem? {
            val seg = anim.layoutInfo.visibleItemsInfo.firstOrNull { it.contentType == "todo" && timeMs >= it.offset && timeMs < it.offset + it.size }
            // A segment whose key is not a String gives null instead of throwing.
            val id = seg?.key as? String ?: return null
            return items.firstOrNull { it.id == id }
        }

        /** Returns the index of [id] in [items], or -1. */
        fun indexOfItemId(id: String, items: List<FlashItem>): Int = items.indexOfFirst { it.id == id }
    }
}
