/*
 * Applies an edit to the note's block list after pushing an undo snapshot. Flavor 0 takes a String
 * and appends it as a new TextBlock at the end. Any other flavor takes a whole List and replaces
 * the list with it.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.editor.EditableItem as NoteBlock
import app.editor.TextBlock
import app.notes.ui.NoteScreenContent.pushUndoSnapshot

/**
 * 文件作用：笔记页中笔记块列表的更新回调类。
 * 处理两种更新：文本结果（追加新文本块到列表尾部）和整体列表变更（替换为新列表）。
 * 每次更新前先调用 pushUndoSnapshot，然后赋值新列表。
 */
class BlockListUpdater(
    val scope: SnapshotStateList<List<NoteBlock>>,
    val context: SnapshotStateList<List<NoteBlock>>,
    val rlTarget: MutableState<*>,
    val listState: MutableState<List<NoteBlock>>,
    val flavor: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (flavor) {
            0 -> {
                val t = arg as String
                // This is called before assigning, so pushUndoSnapshot still sees the list as it
                // was before this edit.
                pushUndoSnapshot(scope, context, rlTarget, listState)
                listState.value = listState.value + TextBlock(content = t)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val newList = arg as List<NoteBlock>
                pushUndoSnapshot(scope, context, rlTarget, listState)
                listState.value = newList
            }
        }
    }
}
