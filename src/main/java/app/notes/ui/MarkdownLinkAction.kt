/*
 * Turns one toolbar action into a single editor edit: kind 0 toggles a markdown link in the
 * focused text block, and other kinds insert a table, code or divider block. A link edit reads the
 * focused block and its text field value from editorState and saves an undo snapshot through
 * NoteScreenContent.pushUndoSnapshot. It then rebuilds the content string and passes it, with a
 * new selection, to NoteScreenContent.applyHighlight. A block insert goes through
 * NoteScreenContent.insertBlock and then sets loadingState to false.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import app.editor.CodeBlock
import app.editor.DividerBlock
import app.editor.EditableItem
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.editor.FocusedBlock
import app.editor.TableBlock
import app.editor.TextBlock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// kind 0 toggles a markdown link at the selection; 1, 2 and others insert a table, code or divider block
internal class MarkdownLinkAction(
    private val kind: Int,
    private val editorState: MutableState<FocusedBlock?>,
    private val resultState: MutableState<Pair<String, TextRange>?>,
    private val selectionState: MutableState<List<EditableItem>>,
    private val loadingState: MutableState<Boolean>,
    private val dispatcher: SnapshotStateList<List<EditableItem>>,
    private val scope: SnapshotStateList<List<EditableItem>>,
) : Function0<Unit> {
    /**
     * Fixes kind to 0, so this constructor always builds the link action; its parameters come in a
     * different order from the primary constructor's.
     */
    constructor(
        editorState: MutableState<FocusedBlock?>,
        dispatcher: SnapshotStateList<List<EditableItem>>,
        scope: SnapshotStateList<List<EditableItem>>,
        resultState: MutableState<Pair<String, TextRange>?>,
        selectionState: MutableState<List<EditableItem>>,
        loadingState: MutableState<Boolean>,
    ) : this(0, editorState, resultState, selectionState, loadingState, dispatcher, scope)

    override fun invoke() {
        when (kind) {
            0 -> {
                // Unless a block is focused, is a TextBlock and has a text field value, the action
                // returns without editing and without saving an undo snapshot.
                val id = editorState.value ?: return
                val block = id.block
                if (block !is TextBlock) return
                val tfv = id.textFieldValue ?: return

                // The snapshot is taken before the content changes, so every link edit below can
                // be undone.
                NoteScreenContent.pushUndoSnapshot(dispatcher, scope, resultState, selectionState)

                val sel = tfv.selection
                // Using min and max makes a backward selection behave the same as a forward one.
                val selStart = sel.min
                val selEnd = sel.max
                val content = block.content

                if (selStart == selEnd) {
                    // With a bare cursor, this finds a link whose span contains the cursor,
                    // including the position just after its closing parenthesis; in "a[x](y)" the
                    // link spans 1..6, so cursor positions 1 through 7 all hit it.
                    val linkRegex = Regex("""\[([^\]]+)\]\([^)]*\)""")
                    val hitLink = linkRegex.findAll(content).find { m ->
                        selStart >= m.range.first && selStart <= m.range.last + 1
                    }
                    // Unlinking keeps only the link text and puts the cursor after it; "a[x](y)"
                    // becomes "ax" with the cursor at 1 + 1 = 2.
                    if (hitLink != null) {
                        val text = hitLink.groupValues[1]
                        val before = content.substring(0, hitLink.range.first)
                        val after = content.substring(hitLink.range.last + 1)
                        val newContent = before + text + after
                        val cursorPos = hitLink.range.first + text.length
                        NoteScreenContent.applyHighlight(
                            selectionState, loadingState, editorState, id, newContent, TextRange(cursorPos, cursorPos)
                        )
                        return
                    }
                    // With no link under the cursor, a placeholder link is inserted and its two
                    // bracketed characters are selected, from selStart + 1 to selStart + 3, so
                    // typing replaces them.
                    val before = content.substring(0, selStart)
                    val after = content.substring(selStart)
                    val newContent = "$before[链接](url)$after"
                    NoteScreenContent.applyHighlight(
                        selectionState, loadingState, editorState, id, newContent, TextRange(selStart + 1, selStart + 3)
                    )
                } else {
                    val selectedText = content.substring(selStart, selEnd)
                    val linkMatch = Regex("""\[([^\]]+)\]\([^)]*\)""").find(selectedText)

                    // Only a selection that is exactly one whole link gets unlinked; a selection
                    // that merely contains a link is wrapped again like plain text.
                    if (linkMatch != null && linkMatch.range.first == 0 && linkMatch.range.last == selectedText.length - 1) {
                        val linkText = linkMatch.groupValues[1]
                        // The bare link text replaces the selection and stays selected.
                        val newContent = content.substring(0, selStart) + linkText + content.substring(selEnd)
                        NoteScreenContent.applyHighlight(
                            selectionState, loadingState, editorState, id, newContent, TextRange(selStart, selStart + linkText.length)
                        )
                    } else {
                        // Wraps the selection as link text with a url placeholder and keeps the
                        // same words selected, shifted by one for the opening bracket; selecting
                        // "hi" at 0 gives "[hi](url)" with the range 1 to 3.
                        val newContent = content.substring(0, selStart) + "[$selectedText](url)" + content.substring(selEnd)
                        NoteScreenContent.applyHighlight(
                            selectionState, loadingState, editorState, id, newContent, TextRange(selStart + 1, selStart + 1 + selectedText.length)
                        )
                    }
                }
            }
            // Kind 1, kind 2 and every other value each insert a fresh block, then clear the
            // loading flag.
            1 -> {
                NoteScreenContent.insertBlock(dispatcher, scope, editorState, resultState, selectionState, TableBlock())
                loadingState.value = false
            }
            2 -> {
                NoteScreenContent.insertBlock(dispatcher, scope, editorState, resultState, selectionState, CodeBlock())
                loadingState.value = false
            }
            else -> {
                NoteScreenContent.insertBlock(dispatcher, scope, editorState, resultState, selectionState, DividerBlock())
                loadingState.value = false
            }
        }
    }
}
