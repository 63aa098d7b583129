/*
 * Works as a text field decoration box that can draw a fixed, faint placeholder under the field's
 * inner content, both aligned to the centre of the start edge.
 */
package app.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Decoration box that draws a placeholder text over an empty text field.
 */
internal class PlaceholderLambda(
    val input: TextFieldValue,
    val maxLines: Int,
    val hint: String,
    val style: TextStyle,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(inner: @Composable () -> Unit) {
        Box(modifier = Modifier, contentAlignment = Alignment.CenterStart) {
            // The placeholder appears only when all three conditions hold: empty input, maxLines
            // exactly 0 and a blank hint. In every other case only the field is drawn.
            if (input.text.isEmpty() && maxLines == 0 && hint.isBlank()) {
                Text(
                    "开始输入...",
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                    style = style,
                )
            }
            // Inner content is drawn last so it stacks above the placeholder.
            inner()
        }
    }
}
