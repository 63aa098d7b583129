/*
 * Immutable value holding a label, vector icon and color; equality compares all three.
 */
package app.flash.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class FabAction(
    val label: String,
    val icon: ImageVector,
    val color: Color,
)
