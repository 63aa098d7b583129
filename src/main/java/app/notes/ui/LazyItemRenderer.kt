/*
 * Draws a section header showing the title and the number of items, chosen by kind: 0 draws it
 * alone, and any other value first calls v.e_2.b with a value built from 8f.
 */
package app.notes.ui

import components.NoteComponents

class LazyItemRenderer(
    private val title: String,
    private val items: List<Any?>,
    private val kind: Int,
) : (androidx.compose.foundation.lazy.a_2, R.q_2, Int) -> Unit {
    private fun renderHeader(composer: R.q_2, changed: Int) {
        // Calling composer.P instead of drawing needs bit 0x10 of changed set, bit 0x01 clear and
        // composer.C() true.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            NoteComponents.SectionHeader(title, items.size, composer, 0)
        }
    }

    private fun renderSpacedHeader(composer: R.q_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(d0.n_2.a, 8f))
            NoteComponents.SectionHeader(title, items.size, composer, 0)
        }
    }

    override fun invoke(scope: androidx.compose.foundation.lazy.a_2, composer: R.q_2, changed: Int) {
        when (kind) {
            0 -> renderHeader(composer, changed)
            else -> renderSpacedHeader(composer, changed)
        }
    }
}
