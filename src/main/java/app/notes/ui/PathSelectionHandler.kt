/*
 * Stores a chosen Rect and replaces the backup list with a one-element list holding the path. It
 * then resets the int state to zero.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Rect

class PathSelectionHandler(
    private val selectedPathState: MutableState<Rect?>,
    private val backupPathState: MutableState<List<String>>,
    private val exportTrigger: MutableIntState
) : (String, Rect) -> Unit {
    override fun invoke(path: String, permission: Rect) {
        selectedPathState.value = permission
        backupPathState.value = listOf(path)
        exportTrigger.intValue = 0
    }
}
