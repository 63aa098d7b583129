/*
 * Renders one tag as a Material filter chip whose tap goes to onClick, with an optional small
 * trailing button that runs onEditClick instead of the chip's own click.
 */
package app.flash.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One tag of the tag tree; a selected chip with [onEditClick] shows a small button for it. */
@Composable
fun TagChip(label: String, selected: Boolean, onClick: () -> Unit, onEditClick: (() -> Unit)?) {
    // The trailing button is built whenever onEditClick is non-null, whatever selected is; it is
    // an 18dp button around a 14dp close icon.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        trailingIcon = onEditClick?.let { edit ->
            { IconButton(onClick = edit, Modifier.size(18.dp)) { Icon(Icons.Rounded.Close, "清除筛选", Modifier.size(14.dp)) } }
        },
    )
}
