/*
 * Ignores all three arguments, so invoking it has no effect.
 */
package app.notes.ui

import androidx.compose.ui.geometry.Rect

class UnusedArgsCallback : (String, List<String>, Rect) -> Unit {
    override fun invoke(backupLabel: String, errors: List<String>, selectedResult: Rect) {}
}
