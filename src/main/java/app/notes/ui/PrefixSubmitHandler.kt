/*
 * Turns a chosen prefix into block text and passes it, with the editor state it holds, to
 * NoteScreenContent.updateBlockText. kind decides how the argument is read: 0 expects an Int
 * level, any other value a String used unchanged.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import app.editor.EditableItem
import app.editor.FocusedBlock

class PrefixSubmitHandler(
    private val textState: MutableState<FocusedBlock?>,
    private val onUpdate: SnapshotStateList<List<EditableItem>>,
    private val onDelete: SnapshotStateList<List<EditableItem>>,
    private val focus: MutableState<Pair<String, TextRange>?>,
    private val prefixState: MutableState<List<EditableItem>>,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(o: Any) {
        val c0 = kind
        if (c0 == 0) {
            // A non-Int argument throws ClassCastException.
            val level = o as Int
            // Level 0 gives an empty prefix; level 2 gives "## ".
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
