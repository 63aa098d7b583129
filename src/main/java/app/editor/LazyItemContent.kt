package app.editor

import com.ralvavo.data.model.FlashItem

class LazyItemContent(
    val selectionState: R.b0_2,
    val focusedIndexState: R.f0_2,
    val focusRequester: b0.x_2,
    val items: List<FlashItem>,
    val onItemsChange: (List<FlashItem>) -> Unit,
    val enabled: Boolean
) : Function3<androidx.compose.foundation.lazy.a_2, R.q_2, Int, Unit> {
    override fun invoke(p1: androidx.compose.foundation.lazy.a_2, p2: R.q_2, p3: Int) {
        val composer = p2
        // When bits 0x11 of p3 equal 16 and the composer allows skipping, nothing is emitted and
        // the previous content stays.
        if ((p3 and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val modifier = androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.c_2.f(d0.n_2.a, 1.0f), 200f
            )
            composer.W(65429137)
            val cachedSource = composer.L()
            val empty = R.m_2.a
            // The interaction source is created once, then read back from the slot on later
            // recompositions.
            val interactionSource = (if (cachedSource === empty) R0.r_2.p(composer) else cachedSource) as u.j_2
            composer.p(false)
            composer.W(65431844)
            val changed = composer.g(enabled) or composer.h(items) or composer.f(onItemsChange)
            var onClick = composer.L()
            // The action is rebuilt only when enabled, items or onItemsChange change. The other
            // captured values are not compared, so a cached action keeps its first ones.
            if (changed || onClick === empty) {
                onClick = FooterClickAction(selectionState, focusedIndexState, focusRequester, items, onItemsChange, enabled)
                composer.g0(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            composer.p(false)
            v.e_2.b(
                composer,
                androidx.compose.foundation.a_2.e(modifier, interactionSource, null, false, null, clickAction, 28)
            )
        }
    }
}
