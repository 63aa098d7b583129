package app.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** The checks a list of subtask boxes shows ahead of the stored list: subtask id to the state asked for. */
@Composable
fun rememberCheckState(): SnapshotStateMap<String, Boolean> = remember { mutableStateMapOf() }

/**
 * A subtask's round check box. A tap asks [onToggle] for the opposite state and shows it at once,
 * until the stored [checked] catches up.
 */
@Composable
fun SubtaskCheckbox(id: String, checked: Boolean, state: SnapshotStateMap<String, Boolean>, onToggle: (String, Boolean) -> Unit) {
    LaunchedEffect(checked) { if (state[id] == checked) state.remove(id) }
    val shown = state[id] ?: checked
    Icon(
        if (shown) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
        contentDescription = if (shown) "已完成" else "完成",
        modifier = Modifier.size(20.dp).clip(CircleShape).clickable {
            state[id] = !shown
            onToggle(id, !shown)
        },
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
