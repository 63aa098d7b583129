/*
 * Composable body for an indeterminate linear progress bar that spans the full width with 12dp
 * vertical padding. kind gives the indicator color, and kind2 picks a faint white or faint black
 * track.
 */
package app.flash.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * Indeterminate progress bar, full width with rounded ends.
 * isDark selects the track color: white at 6% (dark) vs black at 4% (light).
 */
internal class IndicatorContent(
    private val kind: Color,
    private val kind2: Boolean
) {
    @Composable
    operator fun invoke(anyRow: AnimatedVisibilityScope) {
        // The rounded ends come from clipping to CircleShape, because the stroke cap is Butt and
        // the gap is zero.
        val modifier = Modifier.fillMaxWidth(1f).padding(vertical = 12.dp).clip(CircleShape)
        val trackBase: Color
        val trackAlpha: Float
        if (kind2) {
            trackBase = Color.White
            trackAlpha = 0.06f
        } else {
            trackBase = Color.Black
            trackAlpha = 0.04f
        }
        // Only the base color and a low alpha differ, so the track stays a subtle tint on either
        // background.
        val color = trackBase.copy(alpha = trackAlpha)
        LinearProgressIndicator(modifier = modifier, color = kind, trackColor = color, strokeCap = StrokeCap.Butt, gapSize = 0.dp)
    }
}
