package app.notes.ui

import androidx.compose.runtime.MutableState

class PrefixSubmitHandler(
    private val textState: MutableState<String>,
    private val onUpdate: (Int) -> Unit,
    private val onDelete: (Int) -> Unit,
    private val focus: MutableState<Boolean>,
    private val prefixState: MutableState<String>,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(o: Any) {
        // Kind 0 expects an Int heading level; any other kind expects a String, otherwise the cast
        // throws.
        val c0 = kind
        if (c0 == 0) {
            val level = o as Int
            // Level 0 clears the prefix; level 3 gives "### ".
            val value = if (level == 0) "" else {
                val mark = "#".repeat(level)
                "$mark "
            }
            NoteScreenContent.updateBlockText(textState, onUpdate, onDelete, focus, prefixState, value)
        } else {
            val value = o as String
            NoteScreenContent.updateBlockText(textState, onUpdate, onDelete, focus, prefixState, value)
        }
    }
}
