package app.editor

import app.ui.ScreenHost

class ValueChangeHandler(
    val todoStates: b0.x_2<String, R0.C_2>,
    val item: EditableItem,
    val position: Int,
    val onFocusBlock: ((FocusedBlock) -> Unit)?,
    val list: List<EditableItem>,
    val onChange: (List<EditableItem>) -> Unit,
    val focusedIndex: R.f0_2,
) : (R0.C_2) -> Unit {
    override fun invoke(value: R0.C_2) {
        val textBlock = item as TextBlock
        val key = textBlock.id
        // The full value, including its selection, is stored by id before the list update. The
        // list keeps only the text.
        todoStates[key] = value
        val updated = textBlock.copy(content = value.a.a)

        ScreenHost.updateItem(list, onChange, position, updated)

        // onFocusBlock is told only when this block's position is the focused index.
        if (focusedIndex.d() == position) {
            onFocusBlock?.invoke(FocusedBlock(position, key, updated, value))
        }
    }
}
