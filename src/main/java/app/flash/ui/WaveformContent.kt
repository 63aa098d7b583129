/*
 * Composes a canvas of vertical bars whose count comes from the available width. An optional
 * amplitude list becomes one height fraction per bar, and the fractions are animated when the
 * waveform is live. The fractions are remembered for each amplitude list, bar count and live flag,
 * and the drawer is rebuilt only when an animated value or a style input changes.
 */
package app.flash.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlin.math.abs
import kotlin.random.Random

@Composable
fun BoxWithConstraintsScope.WaveformContent(barWidthDp: Float, density: Float, spacingDp: Float, fixedBarCount: Int, amplitudes: List<Float>?, isLive: Boolean, cornerRadiusDp: Float, color: Color, transitionSpec: InfiniteTransition) {
     val barWidth = barWidthDp * density
     val spacing = spacingDp * density
     val maxWidthPx = maxWidth.value * density
     // Example: 300 px of width with 4 px bars and 2 px spacing gives (300 + 2) / (4 + 2) = 50
     // bars. No width gives 1 bar, and a positive fixedBarCount overrides both.
     var barCount = if (maxWidthPx > 0.0f) ((maxWidthPx + spacing) / (barWidth + spacing)).toInt().coerceAtLeast(1) else 1
     if (fixedBarCount > 0) {
          barCount = fixedBarCount
     }
     val fractions = remember(amplitudes, barCount, isLive) {
          val fs = FloatArray(barCount) { 0.1f }
          if (!amplitudes.isNullOrEmpty()) {
               // Live data that fits is copied bar for bar from the left, and the unused bars stay
               // at 0.1.
               if (amplitudes.size <= barCount && isLive) {
                    for (i in 0 until amplitudes.size) {
                         fs[i] = amplitudes[i]
                    }
               } else {
                    // Each bar shows the peak of its slice of the amplitudes.
                    val ratio = amplitudes.size.toFloat() / barCount
                    var bar = 0
                    while (bar < barCount) {
                         // Example: 10 amplitudes over 4 bars gives a ratio of 2.5 and slices
                         // [0,2), [2,5), [5,7) and [7,10). When there are more bars than
                         // amplitudes, end is raised to start + 1 so that each bar still reads one
                         // value.
                         val start = (bar.toFloat() * ratio).toInt()
                         val nextStart = ((bar + 1).toFloat() * ratio).toInt()
                         var end = if (nextStart > amplitudes.size) amplitudes.size else nextStart
                         // Starting at 0.1 makes it the floor, so quieter amplitudes show as 0.1.
                         var peak = 0.1f
                         if (start < amplitudes.size) {
                              val minEnd = start + 1
                              if (end < minEnd) {
                                   end = minEnd
                              }
                              for (k in start until end) {
                                   if (k < amplitudes.size && amplitudes[k] > peak) {
                                        peak = amplitudes[k]
                                   }
                              }
                         }
                         fs[bar] = peak
                         bar++
                    }
               }
          } else {
               // Without data: a seeded, roughly bell-shaped placeholder.
               val random = Random(barCount)
               // Seeding the random source with barCount gives the same shape for the same count.
               // The centre bar gets 0.6 and the edge bars 0.36, each plus up to 0.4 at random,
               // clamped to 0.2..1.
               for (i in 0 until barCount) {
                    val half = barCount.toFloat() / 2.0f
                    fs[i] = ((1.0f - (abs(i - half) / half) * 0.4f) * 0.6f + random.nextFloat() * 0.4f).coerceIn(0.2f, 1.0f)
               }
          }
          fs.toList()
     }
     val animated = fractions.mapIndexed { i, value ->
          if (!amplitudes.isNullOrEmpty() && isLive) {
               // With live data, each bar eases to its new fraction over 100 ms.
               animateFloatAsState(value, tween(100), label = "live_amp_$i").value
          } else if (isLive && (amplitudes == null || amplitudes.isEmpty())) {
               // When live with no data, each bar loops between half its fraction and a seeded 0.8
               // to 1.1 times it. Bar i takes 300 + 50·i ms per leg, so neighbouring bars drift
               // out of step.
               val target = (Random(i).nextFloat() * 0.3f + 0.8f) * value
               val spec = infiniteRepeatable(tween<Float>(i * 50 + 300, easing = FastOutSlowInEasing), RepeatMode.Reverse)
               val label = "idle_amp_$i"
               transitionSpec.animateFloat(0.5f * value, target, spec, label).value
          } else value
     }
     val onDraw = remember(barWidthDp, spacingDp, barCount, animated, cornerRadiusDp, color) {
          WaveformBarsDrawer(barWidthDp, spacingDp, barCount, animated, cornerRadiusDp, color)
     }
     Canvas(Modifier.fillMaxSize(), onDraw)
}
