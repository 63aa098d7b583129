package app.editor

import androidx.compose.ui.text.input.TextFieldValue

/**
 * The block the caret is in, as the editor reports it to the format bar: its position in the
 * list, its id, the block and the text field's value (text and selection) when it is a text block.
 */
data class FocusedBlock(
    val index: Int,
    val id: String,
    val block: EditableItem,
    val value: TextFieldValue?,
) {
    /** The name the format handlers use for [value]. */
    val textFieldValue: TextFieldValue? get() = value
}
