package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as f0_2
import androidx.compose.ui.geometry.Rect as d_2

class PathSelectionHandler(
    private val selectedPathState: MutableState<d_2?>,
    private val backupPathState: MutableState<List<String>>,
    private val exportTrigger: f0_2
) : (String, d_2) -> Unit {
    override fun invoke(path: String, permission: d_2) {
        selectedPathState.value = permission
        backupPathState.value = listOf(path)
        // Both states are written first, so the trigger runs with the new permission and a backup
        // list holding only this path.
        exportTrigger.intValue = 0
    }
}
