package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.editor.EditableItem
import app.editor.FocusedBlock
import app.editor.TextBlock

/**
 * The note editor's edits from its bars, on the screen's state: the undo and redo stacks (lists of
 * block lists), the blocks, the focused block, the pending focus request (a block id and the
 * selection to put there) and the flag asking the editor to take the focused block's new value.
 * The handlers hand these states on as they hold them, so they come in loosely typed.
 */
@Suppress("UNCHECKED_CAST")
object NoteScreenContent {

    /** Keeps the blocks as they are now on the undo stack; a new edit clears what redo held. */
    @JvmStatic
    fun pushUndoSnapshot(undo: Any, redo: Any, pending: MutableState<*>, blocks: MutableState<*>) {
        (undo as MutableList<List<EditableItem>>).add(blocks.value as List<EditableItem>)
        (redo as MutableList<List<EditableItem>>).clear()
    }

    /**
     * Replaces the text of the focused text block with [newText] and its selection with [range];
     * [selectionPending] tells the editor to take them from [focusedState].
     */
    @JvmStatic
    fun applyHighlight(
        blocks: MutableState<*>,
        selectionPending: MutableState<in Boolean>,
        focusedState: MutableState<FocusedBlock?>,
        focused: FocusedBlock,
        newText: String,
        range: TextRange,
    ) {
        val list = blocks.value as List<EditableItem>
        val index = list.indexOfFirst { it.key == focused.id }
        val block = list.getOrNull(index) as? TextBlock ?: return
        val updated = block.copy(content = newText)
        (blocks as MutableState<List<EditableItem>>).value = list.toMutableList().also { it[index] = updated }
        focusedState.value = focused.copy(index = index, block = updated, value = TextFieldValue(newText, range))
        selectionPending.value = true
    }

    /**
     * Inserts [block] after the focused block (at the end when none is), which then counts as
     * focused; a text block is also given the caret.
     */
    @JvmStatic
    fun insertBlock(undo: Any, redo: Any, focusedState: MutableState<*>, pending: MutableState<*>, blocks: MutableState<*>, block: EditableItem) {
        pushUndoSnapshot(undo, redo, pending, blocks)
        val list = blocks.value as List<EditableItem>
        val focused = focusedState.value as? FocusedBlock
        val after = focused?.let { f -> list.indexOfFirst { it.key == f.id } } ?: -1
        val position = if (after >= 0) after + 1 else list.size
        (blocks as MutableState<List<EditableItem>>).value = list.toMutableList().also { it.add(position, block) }
        (focusedState as MutableState<FocusedBlock?>).value = FocusedBlock(position, block.key, block, null)
        (pending as MutableState<Pair<String, TextRange>?>).value = if (block is TextBlock) block.key to TextRange(0) else null
    }

    /** Sets the prefix of the focused text block ("" for plain text) and keeps its caret. */
    @JvmStatic
    fun updateBlockText(focusedState: MutableState<*>, undo: Any, redo: Any, pending: MutableState<*>, blocks: MutableState<*>, prefix: String) {
        val focused = focusedState.value as? FocusedBlock ?: return
        val list = blocks.value as List<EditableItem>
        val index = list.indexOfFirst { it.key == focused.id }
        val block = list.getOrNull(index) as? TextBlock ?: return
        pushUndoSnapshot(undo, redo, pending, blocks)
        val updated = block.copy(prefix = prefix)
        (blocks as MutableState<List<EditableItem>>).value = list.toMutableList().also { it[index] = updated }
        (focusedState as MutableState<FocusedBlock?>).value = focused.copy(index = index, block = updated)
        (pending as MutableState<Pair<String, TextRange>?>).value =
            block.id to (focused.value?.selection ?: TextRange(block.content.length))
    }

    /** Sets [state] to false. */
    @JvmStatic
    fun resetFlag(state: MutableState<Boolean>) {
        state.value = false
    }

    /** Flips [state]. */
    @JvmStatic
    fun toggle(state: MutableState<Boolean>) {
        state.value = !state.value
    }
}
