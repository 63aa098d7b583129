/*
 * Composes one block of an editable list as a lazy-list row. The instance holds the list state and
 * callbacks, and invoking it with an item scope and an index builds the row for the block at that
 * index. The block takes all width left over by a circular selection marker, which is shown only
 * in selection mode. Text blocks get remembered callbacks that write the shared focused index and
 * expanded flag and call the click and select callbacks. Code, table and callout blocks get
 * FieldUpdater instances built over keys and onBlocksChange, each with its own integer code.
 * Image, audio and divider blocks get no editing callbacks.
 */
package app.editor

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.audio.AudioPlayer
import java.io.File

/**
 * The state fields are references to the caller's state objects, so writes made here to
 * focusedIndex, expandedState or pendingKey reach every row built from the same objects.
 */
class LazyItemContent2(
    val items: List<EditableItem>,
    val selectedKeys: MutableState<Set<String>>,
    val selectionMode: Boolean,
    val accentColor: Color,
    val animationScope: SnapshotStateMap<String, TextFieldValue>,
    val placementScope: SnapshotStateMap<String, FocusRequester>,
    val reorderable: Boolean,
    val onItemClick: (Int) -> Unit,
    val keys: List<EditableItem>,
    val onItemSelect: (Int) -> Unit,
    val context: Context,
    val cacheFile: File,
    val onPreview: (String, List<String>, Rect?) -> Unit,
    val placeholders: List<String>,
    val drawState: AudioPlayer,
    val onDismiss: (AudioBlock) -> Unit,
    val focusedIndex: MutableIntState,
    val expandedState: MutableState<Boolean>
    , val onBlocksChange: (List<EditableItem>) -> Unit,
    val onFocusBlock: ((FocusedBlock) -> Unit)?,
    val pendingKey: MutableState<String?>,
) {

    /**
     * @param itemScope The scope of the item, used to animate its appearance and placement
     * @param index The position of the item in [items]
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // An index outside items throws here. The block is read from items, while the updaters
        // below are built over keys.
        val item = items[index]

        // Reading selectedKeys.value during composition makes the row recompose whenever the
        // selection set changes.
        val isSelected = selectedKeys.value.contains(item.key)

        // animateItem is only available on LazyItemScope, which is why the modifier is built
        // inside with(itemScope).
        Row(
            modifier = with(itemScope) { Modifier.fillMaxWidth().animateItem() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the block fill the row after the 20dp selection marker is measured.
            Box(modifier = Modifier.weight(1f)) {
                // Any other EditableItem subtype reaches the else branch and throws.
                when (item) {
                    is TextBlock -> {
                        // Reading intValue here subscribes this row, so it recomposes when focus
                        // moves to or away from it.
                        val isFocused = focusedIndex.intValue == index
                        // Gaining focus first records this index as focused. onItemClick then runs
                        // on both gaining and losing focus.
                        val onFocus = remember(index, onItemClick, item) {
                            { focused: Boolean ->
                                if (focused) focusedIndex.intValue = index
                                onItemClick(index)
                            }
                        }
                        // A true value routes to onItemSelect, and a false value routes to
                        // onItemClick.
                        val onSelect = remember(item, keys, onItemSelect, index, onItemClick) {
                            { selected: Boolean ->
                                if (selected) onItemSelect(index) else onItemClick(index)
                            }
                        }
                        // The new prefix replaces the block's own (a task box ticked or cleared).
                        val onChange = remember(keys, onItemSelect, index, item) {
                            // The text block passes code 1. The code blocks, table blocks and
                            // callout blocks below each pass a different code to the same updater.
                            FieldUpdater(index, item, keys, onBlocksChange, 1)
                        }
                        // The submitted text is ignored. Submitting collapses expandedState before
                        // onItemSelect runs.
                        val onSubmit = remember(keys, onItemSelect, index, item) {
                            { _: String ->
                                expandedState.value = false
                                onItemSelect(index)
                            }
                        }
                        // Focus is moved to this index before onItemSelect is called.
                        val onRemove = remember(keys, onItemSelect, index) {
                            {
                                focusedIndex.intValue = index
                                onItemSelect(index)
                            }
                        }
                        // The bound reference is rebuilt only when context changes, so
                        // SegmentCallback keeps receiving the same function instance.
                        val onOpenLink = remember(context) { context::openLink }
                        SegmentCallback(
                            item,
                            index,
                            animationScope,
                            placementScope,
                            isFocused,
                            selectionMode,
                            reorderable,
                            accentColor,
                            onFocus,
                            onSelect,
                            onChange,
                            onSubmit,
                            onRemove,
                            onOpenLink
                            , keys, onBlocksChange, onFocusBlock, focusedIndex, pendingKey
                        )
                    }
                    is ImageBlock -> ImageBlockContent(item, cacheFile, onPreview, placeholders, null)
                    is AudioBlock -> AudioBlockContent(item, drawState, onDismiss = onDismiss)
                    is CodeBlock -> {
                        val onChange = remember(keys, onItemSelect, index, item) {
                            // Code blocks use code 2, and CodeBlockContent receives null as its
                            // last argument.
                            FieldUpdater(index, item, keys, onBlocksChange, 2)
                        }
                        CodeBlockContent(item, onChange, null)
                    }
                    is TableBlock -> {
                        val onChange = remember(keys, onItemSelect, index, item) {
                            // Table blocks use code 3.
                            FieldUpdater(index, item, keys, onBlocksChange, 3)
                        }
                        TableBlockContent(item, onChange, null)
                    }
                    is DividerBlock -> HorizontalDivider(
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                    is CalloutBlock -> {
                        // Code 4 goes to CalloutBlockContent as its onChange, and code 0 goes to
                        // it as the title callback.
                        val onChange = remember(keys, onItemSelect, index, item) {
                            FieldUpdater(index, item, keys, onBlocksChange, 4)
                        }
                        val onTitleChange = remember(keys, onItemSelect, index, item) {
                            FieldUpdater(index, item, keys, onBlocksChange, 0)
                        }
                        CalloutBlockContent(item, accentColor, onChange, onTitleChange, selectionMode)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // Selection indicator
            if (selectionMode) {
                // The marker is a 20dp circle. It has an accent border and an accent fill when
                // selected, and a 40%-alpha gray border over a transparent fill otherwise. clip
                // comes first so that the background is drawn inside the circle.
                Box(
                    modifier = Modifier
                        .padding(start = 6.dp, top = 2.dp)
                        .size(20.dp)
                        .clip(CircleShape)
                        .border(
                            2.dp,
                            if (isSelected) accentColor else Color.Gray.copy(alpha = 0.4f),
                            CircleShape
                        )
                        .background(if (!isSelected) Color.Transparent else accentColor),
                ) {
                    // The white check has no content description. At 12dp it sits inside the 20dp
                    // circle, which leaves a ring of accent colour around it.
                    if (isSelected) {
                        Icon(
                            Icons.Default.Check,
                            null,
                            Modifier.size(12.dp).align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}
