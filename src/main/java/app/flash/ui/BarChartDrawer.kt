/*
 * Acts as a draw lambda that paints a horizontally centered row of round-capped vertical bars,
 * each vertically centered. fractions must hold at least barCount entries.
 */
package app.flash.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class BarChartDrawer(
    val barWidth: Dp,
    val barSpacing: Dp,
    val barCount: Int,
    val fractions: ArrayList<Float>,
    val progress: Float,
    val barColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(onDraw: DrawScope) {
        val dr = onDraw
        val canvasHeight = dr.size.height
        val w = with(dr) { barWidth.toPx() }
        val gap = with(dr) { barSpacing.toPx() }
        // For example, 4 bars of 3px with 2px gaps span 18px, so on a 100px-wide canvas they start
        // at x=41.
        val totalBarsWidth =
            barCount * w + (barCount - 1) * gap
        val startX = (dr.size.width - totalBarsWidth) / 2f
        for (i in 0 until barCount) {
            // Each bar's height is its clamped fraction of the canvas height, so a 0 still draws a
            // 5% stub.
            val frac = fractions[i].coerceIn(0.05f, 1f)
            val barH = canvasHeight * frac
            val barCenterX =
                startX + (w + gap) * i + w / 2f
            val top = (canvasHeight - barH) / 2f
            // This is the bar's center as a fraction of the row, for example 0.125, 0.375, 0.625
            // and 0.875 with 4 bars. Bars whose value is at or below progress count as played.
            val barProgress = (i + 0.5f) / barCount.toFloat()
            // Alpha follows the fraction but never drops below 0.4, and unplayed bars get 30% of
            // that, for example 0.7 becomes 0.21.
            val alpha = if (barProgress <= progress) frac.coerceIn(0.4f, 1f) else
                frac.coerceIn(0.4f, 1f) * 0.3f
            dr.drawLine(
                barColor.copy(alpha = alpha),
                Offset(barCenterX, top),
                Offset(barCenterX, top + barH),
                w,
                StrokeCap.Round
            )
        }
    }
}
