/*
 * Fills a lazy list from two item lists. Each non-empty list adds a title item, which gets its
 * label, the list and 0 or 1, then its rows. Rows in both lists share the same f4 to f12 values.
 */
package app.notes.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.flash.ui.TodoManager as NoteRowOptions
import com.ralvavo.data.model.FlashItem

/** Content of the note list: each non-empty section gets a header and keyed rows, followed by a footer item. */
class NoteListContent(private val f: List<FlashItem>, private val f2: List<FlashItem>, private val f3: String, private val f4: Set<String>, private val f5: Map<String, Any>, private val f6: NoteRowOptions, private val f7: (String, Boolean) -> Unit, private val f8: (FlashItem) -> Unit, private val f9: (FlashItem) -> Unit, private val f10: Boolean, private val f11: (FlashItem) -> Unit, private val f12: (FlashItem) -> Unit, private val f13: String) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        if (f.isNotEmpty()) {
            p1.item { SectionTitle(f3, f, 0) }
            // Keys are item ids, so an id that appears in both lists, or twice in one, makes the
            // lazy list reject a duplicate key.
            f.forEachIndexed { ti, item ->
                p1.item(key = item.id, contentType = "todo") { KeywordHighlighter(ti, emptyList(), f4, item, f5, f6, f7, f8, f9, f10, f11, f12) }
            } }
        if (f2.isNotEmpty()) {
            p1.item { SectionTitle(f13, f2, 1) }
            // The index restarts at 0 here. These rows get the first list, where the first section
            // passes an empty list.
            f2.forEachIndexed { ti, item ->
                p1.item(key = item.id, contentType = "todo") { KeywordHighlighter(ti, f, f4, item, f5, f6, f7, f8, f9, f10, f11, f12) }
            } }
        p1.item { NoteListFooter() }
    }
}
