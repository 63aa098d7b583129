/*
 * Shows a count of seconds as a two-digit minutes:seconds timer.
 */
package app.notes.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun TimerTextContent(seconds: Int) {
    // For example, 125 seconds shows as 02:05.
    val format = String.format("%02d:%02d", seconds / 60, seconds % 60)
    Text(format, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
}
