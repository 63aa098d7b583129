/*
 * Handles an edit in a text block's field. It stores the new TextFieldValue under the block id and
 * writes the text into a copied TextBlock through ScreenHost.updateItem. It reports the focused
 * block only when this position equals focusedIndex. A non-TextBlock item throws on the cast.
 */
package app.editor

import app.ui.ScreenHost
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.input.TextFieldValue

class ValueChangeHandler(
    val todoStates: SnapshotStateMap<String, TextFieldValue>,
    val item: EditableItem,
    val position: Int,
    val onFocusBlock: ((FocusedBlock) -> Unit)?,
    val list: List<EditableItem>,
    val onChange: (List<EditableItem>) -> Unit,
    val focusedIndex: MutableIntState,
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        val textBlock = item as TextBlock
        val key = textBlock.id
        todoStates[key] = value
        val updated = textBlock.copy(content = value.text)

        ScreenHost.updateItem(list, onChange, position, updated)

        if (focusedIndex.intValue == position) {
            onFocusBlock?.invoke(FocusedBlock(position, key, updated, value))
        }
    }
}
