package app.editor

/**
 * Ensures the store holds a text field value per text block, keeping text in sync
 * with items and consuming the focus request once. Also prunes stale keys.
 */
suspend fun syncLinks(
    items: List<EditableItem>,
    focus: c3.h_2<String, L0.L>?,
    onDone: (() -> Unit)?,
    linksState: b0.x_2<String, R0.C_2>,
    otherState: b0.x_2<String, *>,
) {
    for (item in items) {
        if (item !is TextBlock) continue
        val key = item.id
        val text = item.content
        when {
            // A focus request for this block wins, overwriting any stored value with the text and
            // the selection from focus.
            focus != null && focus.c == key -> {
                linksState[key] = R0.C_2(4, text, focus.d.a)
            }

            linksState[key] == null -> {
                linksState[key] = R0.C_2(6, text, 0L)
            }

            else -> {
                val cur = linksState[key]
                // Only a text change rewrites the value. Both selection ends are clamped to the
                // new length, so 10..12 on 8 characters becomes 8..8.
                if (cur != null && cur.a.a != text) {
                    val oldSelection = cur.b
                    val start = (oldSelection shr 32).toInt().coerceAtMost(text.length)
                    val end = (oldSelection and 0xffffffffL).toInt().coerceAtMost(text.length)
                    linksState[key] = R0.C_2(4, text, r3.a_2.C(start, end))
                }
            }
        }
    }
    // onDone runs whenever focus was given, even if no block matched it.
    if (focus != null) onDone?.invoke()
    // Keys of all items are kept, not only those of text blocks.
    val keys = items.map { it.key }.toSet()
    linksState.keys.removeAll { it !in keys }
    otherState.keys.removeAll { it !in keys }
}
