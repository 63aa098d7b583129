/*
 * Draws the tag as faded placeholder text only when text is empty, then draws content in every
 * case, so both appear together in the caller's layout.
 */
package app.notes.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ThemedLabelWrapper(
    text: String,
    tag: String,
    content: @Composable () -> Unit
) {
    if (text.isEmpty()) {
        Text(
            text = tag,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.35f),
            style = MaterialTheme.typography.bodyMedium
        )
    }
    content()
}
