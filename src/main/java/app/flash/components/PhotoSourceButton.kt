/*
 * Lays out one tappable photo-source choice as a tinted circular icon with a label under it, 6 dp
 * apart.
 */
package app.flash.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A photo source (camera, gallery): its icon on a round tint of [color], the label below. */
@Composable
fun PhotoSourceButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    // Clipping before clickable keeps the ripple inside the medium shape and makes the whole
    // column, icon and label, one tap target.
    Column(
        Modifier.clip(MaterialTheme.shapes.medium).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // One color serves twice: the circle is [color] at 15% alpha while the icon uses it at
        // full strength.
        Box(Modifier.size(52.dp).clip(CircleShape).background(color.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
            // No content description, so screen readers rely on the label text below.
            Icon(icon, null, Modifier.size(26.dp), tint = color)
        }
        // The label takes onSurfaceVariant rather than [color], so only the icon carries the
        // source's color.
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
    }
}
