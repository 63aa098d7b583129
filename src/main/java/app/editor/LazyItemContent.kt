/*
 * Draws a blank, full-width area 200dp tall inside a lazy list. Tapping it runs a
 * FooterClickAction built from the editor's selection, focused index, text-value map, items,
 * change callback and readOnly flag. No part of the area is drawn; it exists only as a click
 * target.
 */
package app.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.editor.SegmentInsertAction as FooterClickAction

class LazyItemContent(
    val selectionState: MutableState<String?>,
    val focusedIndexState: MutableIntState,
    val focusRequester: SnapshotStateMap<String, TextFieldValue>,
    val items: List<EditableItem>,
    val onItemsChange: (List<EditableItem>) -> Unit,
    val readOnly: Boolean
) {
    @Composable
    fun invoke(p1: LazyItemScope) {
            val modifier = Modifier.fillMaxWidth().height(200.dp)
            // Remembered without keys, so the same interaction source survives every recomposition
            // of this item.
            val interactionSource = remember { MutableInteractionSource() }
            // The action is rebuilt only when readOnly, items or onItemsChange change. The other
            // captured values are not compared, so a cached action keeps its first ones.
            val onClick = remember(readOnly, items, onItemsChange) {
                FooterClickAction(selectionState, focusedIndexState, focusRequester, items, onItemsChange, readOnly)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            // Passing null as the indication means the spacer shows no ripple or other press
            // feedback when tapped.
            Spacer(modifier.clickable(interactionSource, null, onClick = clickAction))
    }
}
