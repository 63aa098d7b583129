package app.editor

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Key handler for a text block: on key down of [Key.Backspace] while the block's selection
 * sits at the very start, calls [p_onChangeType] and consumes the event.
 */
internal class KeyPressHandler(
    val p_contentValues: Map<String, TextFieldValue>,
    val p_focusedBlock: TextBlock,
    val p_onChangeType: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events and other keys are never consumed.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.Backspace) {
            // Only a collapsed caret at offset 0 triggers the change. A selection that starts at 0
            // but extends further, or a block with no stored value, returns false so the event
            // passes on.
            val cv = p_contentValues[p_focusedBlock.id]; if (cv != null && cv.selection.start == 0 && cv.selection.end == 0) { p_onChangeType(); true } else false
        } else false
    }
}
