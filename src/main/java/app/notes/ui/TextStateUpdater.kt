/*
 * Replaces the field's value with text and puts the caret at its end, but only when the text
 * differs, so equal text keeps the current selection.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

suspend fun TextStateUpdater(text: String, state: MutableState<TextFieldValue>) {
    val currentState = state.value
    val currentText = currentState.text
    if (currentText != text) {
        val len = text.length
        state.value = TextFieldValue(text, TextRange(len, len))
    }
}
