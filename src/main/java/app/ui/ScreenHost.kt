package app.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.audio.AudioPlayer
import app.editor.AudioBlock
import app.editor.EditableItem
import app.editor.FocusedBlock
import app.editor.ImageBlock
import app.editor.LazyItemContent
import app.editor.LazyItemContent2
import app.editor.SegmentCallback
import app.editor.TextBlock
import app.editor.clearDelayed
import app.editor.scrollToItem
import app.editor.syncLinks
import app.theme.tokens.FilledTextFieldDefaults

/** The block editor and the list operations its blocks call. */
object ScreenHost {

    /** Replaces the item at [position] and hands the new list to [onChange]. */
    fun updateItem(list: List<EditableItem>, onChange: (List<EditableItem>) -> Unit, position: Int, item: EditableItem) {
        onChange(list.toMutableList().also { it[position] = item })
    }

    /**
     * Moves the selected blocks one place up ([delta] -1) or down (+1). A selected block moves
     * past an unselected neighbour only, so a selection at the edge of the list stays there and
     * blocks behind it close up.
     */
    @JvmStatic
    fun moveItem(list: List<EditableItem>, onChange: (List<EditableItem>) -> Unit, selectedIds: MutableState<Set<String>>, delta: Int) {
        val items = list.toMutableList()
        val selected = selectedIds.value
        for (i in if (delta < 0) items.indices else items.indices.reversed()) {
            val j = i + delta
            if (items[i].key in selected && j in items.indices && items[j].key !in selected) {
                items[i] = items[j].also { items[j] = items[i] }
            }
        }
        if (items != list) onChange(items)
    }

    /**
     * Enter at [at] in a text block: the text after it goes into a new block below, which keeps a
     * list's prefix (the next number for a numbered list, an open box for a task), and gets the
     * caret.
     */
    fun splitItem(
        list: List<EditableItem>,
        onChange: (List<EditableItem>) -> Unit,
        values: SnapshotStateMap<String, TextFieldValue>,
        focusedIndex: MutableIntState,
        pendingKey: MutableState<String?>,
        position: Int,
        block: TextBlock,
        text: String,
        at: Int,
    ) {
        val before = text.substring(0, at)
        val after = text.substring(at)
        val number = Regex("""^(\d+)\. $""").find(block.prefix)?.groupValues?.get(1)?.toIntOrNull()
        val prefix = when {
            number != null -> "${number + 1}. "
            block.prefix.startsWith("- [") -> "- [ ] "
            block.prefix == "- " || block.prefix == "* " -> block.prefix
            else -> ""
        }
        val next = TextBlock(content = after, prefix = prefix)
        onChange(list.toMutableList().also {
            it[position] = block.copy(content = before)
            it.add(position + 1, next)
        })
        values[block.id] = TextFieldValue(before, TextRange(before.length))
        values[next.id] = TextFieldValue(after, TextRange(0))
        focusedIndex.intValue = position + 1
        pendingKey.value = next.id
    }

    /**
     * The block editor: one row per block (LazyItemContent2), then the footer that puts the caret
     * at the end. [pendingFocus] asks for a block's selection and focus; [onPendingFocusConsumed]
     * runs once it is applied. [readOnly] shows the blocks without editing them. In
     * [selectionMode] a tap toggles a block in [selectedIds]; leaving the selection empty ends the
     * mode through [onSelectionModeChange]. A press on the blocks' selection marks (the trailing
     * strip) toggles any block, and a drag from there selects the blocks it passes over.
     */
    @Composable
    fun composeEditor(
        blocks: List<EditableItem>,
        onBlocksChange: (List<EditableItem>) -> Unit,
        player: AudioPlayer,
        onImageClick: (String, List<String>, Rect?) -> Unit,
        onFocusBlock: (FocusedBlock) -> Unit,
        onRetryTranscribe: (AudioBlock) -> Unit,
        readOnly: Boolean,
        onSelectionModeChange: (Boolean) -> Unit,
        selectionMode: Boolean,
        pendingFocus: Pair<String, TextRange>?,
        onPendingFocusConsumed: () -> Unit,
        modifier: Modifier = Modifier,
        selectedIds: MutableState<Set<String>> = remember { mutableStateOf(emptySet()) },
    ) {
        val values = remember { mutableStateMapOf<String, TextFieldValue>() }
        val focusRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
        val focusedIndex = remember { mutableIntStateOf(-1) }
        val pendingKey = remember { mutableStateOf<String?>(null) }
        val expanded = remember { mutableStateOf(false) }
        val context = LocalContext.current
        val accent = FilledTextFieldDefaults.defaultStyle.current
        val imagePaths = blocks.filterIsInstance<ImageBlock>().map { it.path }

        LaunchedEffect(blocks, pendingFocus) {
            syncLinks(blocks, pendingFocus, onPendingFocusConsumed, values, focusRequesters)
            if (pendingFocus != null) pendingKey.value = pendingFocus.first
        }
        LaunchedEffect(pendingKey.value) { clearDelayed(focusRequesters, pendingKey) }

        // Reports the block at index as focused while it holds the focus.
        val onItemClick: (Int) -> Unit = { index ->
            if (index in blocks.indices) SegmentCallback(index, onFocusBlock, blocks[index], values, focusedIndex).invoke(focusedIndex.intValue == index)
        }
        val onItemSelect: (Int) -> Unit = { index ->
            val id = blocks[index].key
            val next = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
            selectedIds.value = next
            onSelectionModeChange(next.isNotEmpty())
        }

        val listState = rememberLazyListState()
        val haptics = LocalHapticFeedback.current
        val blocksState = rememberUpdatedState(blocks)
        LazyColumn(
            modifier.then(
                if (selectionMode) Modifier.pointerInput(Unit) { scrollToItem(this, haptics, listState, blocksState, selectedIds, selectedIds) } else Modifier
            ),
            state = listState,
        ) {
            items(blocks.size, key = { blocks[it].key }) { index ->
                LazyItemContent2(
                    blocks, selectedIds, selectionMode, accent, values, focusRequesters, readOnly,
                    onItemClick, blocks, onItemSelect, context, context.filesDir, onImageClick, imagePaths,
                    player, onRetryTranscribe, focusedIndex, expanded, onBlocksChange, onFocusBlock, pendingKey,
                ).invoke(this, index)
            }
            item {
                LazyItemContent(pendingKey, focusedIndex, values, blocks, onBlocksChange, selectionMode || readOnly).invoke(this)
            }
        }
    }
}
