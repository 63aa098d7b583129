@file:JvmName("TextValues")

package app.editor

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** A text field value of [text] with the selection [start]..[end], for the Java editor actions. */
fun textValue(text: String, start: Int, end: Int): TextFieldValue = TextFieldValue(text, TextRange(start, end))

/** [value] with its selection moved to [start]..[end]. */
fun withSelection(value: TextFieldValue, start: Int, end: Int): TextFieldValue = value.copy(selection = TextRange(start, end))
