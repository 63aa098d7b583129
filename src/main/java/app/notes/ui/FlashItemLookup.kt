package app.notes.ui

import com.ralvavo.data.model.FlashItem

/** Pointer input that runs [FlashItemRangeSelector] for each gesture on the list. */
class FlashItemLookup(
    private val clock: D0.g1_2,
    private val onToggle: R.b0_2,
    private val items: List<FlashItem>,
    private val feedback: s0.a_2,
    private val editorState: w.v_2
) : suspend (w0.z_2) -> Unit {
    override suspend fun invoke(pointerScope: w0.z_2) {
        g.a_2.n(pointerScope) { FlashItemRangeSelector(clock, onToggle, items, feedback, editorState) }
    }

    companion object {
        /** Returns the visible "todo" item whose row covers the vertical position [timeMs], or null. */
        fun findItemAtTime(anim: w.v_2, items: List<FlashItem>, timeMs: Float): FlashItem? {
            val seg = anim.h().j.firstOrNull { it.m == "todo" && timeMs >= it.p && timeMs < it.p + it.q }
            // A segment whose l is not a String gives null instead of throwing.
            val id = seg?.l as? String ?: return null
            return items.firstOrNull { it.id == id }
        }

        /** Returns the index of [id] in [items], or -1. */
        fun indexOfItemId(id: String, items: List<FlashItem>): Int = items.indexOfFirst { it.id == id }
    }
}
