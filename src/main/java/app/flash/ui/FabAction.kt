package app.flash.ui

import androidx.compose.ui.graphics.Color

/**
 * Data class: equality and copy cover label, icon and color.
 */
data class FabAction(
    val label: String,
    val icon: q0.f_2,
    val color: Color,
)
