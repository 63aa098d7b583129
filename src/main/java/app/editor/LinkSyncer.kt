/*
 * Makes one pass over the items, creating or refreshing a TextFieldValue per text block, then
 * calls onDone if focus was given and drops absent keys from both maps.
 */
package app.editor

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Ensures the store holds a text field value per text block, keeping text in sync
 * with items and consuming the focus request once. Also prunes stale keys.
 */
suspend fun syncLinks(
    items: List<EditableItem>,
    focus: Pair<String, TextRange>?,
    onDone: (() -> Unit)?,
    linksState: SnapshotStateMap<String, TextFieldValue>,
    otherState: SnapshotStateMap<String, *>,
) {
    for (item in items) {
        if (item !is TextBlock) continue
        val key = item.id
        val text = item.content
        when {
            // A pending focus replaces the stored value with the item's text and the requested
            // selection, even when the text is unchanged.
            focus != null && focus.first == key -> {
                linksState[key] = TextFieldValue(text, focus.second)
            }

            linksState[key] == null -> {
                linksState[key] = TextFieldValue(text)
            }

            else -> {
                val cur = linksState[key]
                // Text changed outside the field keeps the old selection clamped to the new
                // length: 5..8 on text of length 6 becomes 6..6.
                if (cur != null && cur.text != text) {
                    val oldSelection = cur.selection
                    val start = oldSelection.start.coerceAtMost(text.length)
                    val end = oldSelection.end.coerceAtMost(text.length)
                    linksState[key] = TextFieldValue(text, TextRange(start, end))
                }
            }
        }
    }
    // onDone runs whenever focus was passed, even if no text block had that id.
    if (focus != null) onDone?.invoke()
    val keys = items.map { it.key }.toSet()
    linksState.keys.removeAll { it !in keys }
    otherState.keys.removeAll { it !in keys }
}
