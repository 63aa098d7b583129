/*
 * Draws a thin outline of a rounded rectangle in the seed colour, with an opacity that follows the
 * level state and is read again on every draw call.
 */
package app.flash.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class BackgroundDrawer(val colorSeed: Color, val levelState: State<Float>) : (DrawScope) -> Unit {
     override operator fun invoke(drawScope: DrawScope) {
          // The level value becomes the alpha, so it should stay within 0..1; at 0 the outline is
          // invisible.
          val strokeColor = colorSeed.copy(alpha = levelState.value)
          val radius = with(drawScope) { 10.dp.toPx() }
          drawScope.drawRoundRect(strokeColor, cornerRadius = CornerRadius(radius, radius), style = Stroke(width = 0.8f))
     }
}
