package app.flash.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Draws WaveformContent's level bars: [barCount] bars [barWidthDp] wide with [spacingDp] between
 * them, the row centred on the canvas; each bar is centred vertically and takes its fraction
 * (0..1) of [values] of the height, with corners of [cornerRadiusDp].
 */
class WaveformBarsDrawer(
    private val barWidthDp: Float,
    private val spacingDp: Float,
    private val barCount: Int,
    private val values: List<Float>,
    private val cornerRadiusDp: Float,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val barWidth = barWidthDp.dp.toPx()
        val spacing = spacingDp.dp.toPx()
        val startX = (size.width - (barCount * barWidth + (barCount - 1) * spacing)) / 2f
        for (i in 0 until barCount) {
            val barHeight = size.height * values.getOrElse(i) { 0f }.coerceIn(0f, 1f)
            drawRoundRect(
                color,
                Offset(startX + i * (barWidth + spacing), (size.height - barHeight) / 2f),
                Size(barWidth, barHeight),
                CornerRadius(cornerRadiusDp.dp.toPx()),
            )
        }
    }
}
