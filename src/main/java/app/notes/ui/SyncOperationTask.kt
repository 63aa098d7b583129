/*
 * A no-argument action whose mode is fixed by the constructor used. The first constructor carries
 * a view model and chosen ids, runs a flag update through a runner and then leaves selection mode.
 * The second constructor forces type 2 and removes the selected items from a local list through a
 * callback. Fields that a mode does not use hold null or empty values. The non-null assertions in
 * invoke depend on each constructor setting what its branch reads.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import app.editor.EditableItem
import app.editor.TextBlock
import app.sync2.NoteSyncFlagRunner
import app.sync2.NoteSyncUpdateRunner
import app.sync2.NotesViewModel

// type 0 toggles pinning, type 1 toggles favorites, any other type deletes the selected items.
internal class SyncOperationTask : () -> Unit {
    private val type: Int
    private val viewModel: NotesViewModel?
    private val selectedIds: Set<String>
    /**
     * In the first mode its negation is passed to the runner, so true here sends false. In the
     * second mode deletion happens only when it is true.
     */
    private val itemCount: Boolean
    private val selectionModeState: MutableState<Boolean>?
    private val selectedIdsState: MutableState<Set<String>>
    private val items: List<EditableItem>
    private val onItemsChange: ((List<EditableItem>) -> Unit)?
    private val onSelectionModeChange: ((Boolean) -> Unit)?

    constructor(
        viewModel: NotesViewModel,
        selectedIds: Set<String>,
        itemCount: Boolean,
        selectionModeState: MutableState<Boolean>,
        selectedIdsState: MutableState<Set<String>>,
        type: Int
    ) {
        this.type = type
        this.viewModel = viewModel
        this.selectedIds = selectedIds
        this.itemCount = itemCount
        this.selectionModeState = selectionModeState
        this.selectedIdsState = selectedIdsState
        this.items = emptyList()
        this.onItemsChange = null
        this.onSelectionModeChange = null
    }

    constructor(
        itemCount: Boolean,
        items: List<EditableItem>,
        onItemsChange: (List<EditableItem>) -> Unit,
        onSelectionModeChange: ((Boolean) -> Unit)?,
        selectedIdsState: MutableState<Set<String>>
    ) {
        this.type = 2
        this.viewModel = null
        this.selectedIds = emptySet()
        this.itemCount = itemCount
        this.selectionModeState = null
        this.selectedIdsState = selectedIdsState
        this.items = items
        this.onItemsChange = onItemsChange
        this.onSelectionModeChange = onSelectionModeChange
    }

    override fun invoke() {
        when (type) {
            0 -> {
                val pinned = itemCount
                val viewModel = viewModel!!
                viewModel.runWithErrorReport("置顶操作失败") {
                    NoteSyncFlagRunner(viewModel, selectedIds, !pinned)()
                }
                // Leaves selection mode and empties the chosen ids once the runner call returns.
                selectionModeState!!.value = false
                selectedIdsState.value = emptySet()
            }
            1 -> {
                val viewModel = viewModel!!
                viewModel.runWithErrorReport("收藏操作失败") {
                    NoteSyncUpdateRunner(viewModel, selectedIds, !itemCount)()
                }
                selectionModeState!!.value = false
                selectedIdsState.value = emptySet()
            }
            else -> {
                if (itemCount && selectedIdsState.value.isNotEmpty()) {
                    // This filters against the live state value, not the selectedIds field, which
                    // stays empty in this mode. For example, keys a, b and c with b selected leave
                    // a and c.
                    val remaining = items.filter { it.key !in selectedIdsState.value }
                    // Leave one empty block behind when every item was deleted.
                    onItemsChange!!(if (remaining.isEmpty()) listOf(TextBlock()) else remaining)
                    selectedIdsState.value = emptySet()
                    onSelectionModeChange?.invoke(false)
                }
            }
        }
    }
}
