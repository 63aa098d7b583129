/*
 * Feeds three level animations from computed levels, but only when the first three samples are all
 * positive and StateUtils does not report the gate as blocked. On that path it sets the gate to
 * true before computing, then snaps the low and mid values with no animation.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

suspend fun levelMeterCoroutine(
    samples: FloatArray,
    windowSize: Int,
    lowSink: Animatable<Float, AnimationVector1D>,
    midSink: Animatable<Float, AnimationVector1D>,
    highSink: Animatable<Float, AnimationVector1D>,
    gate: MutableState<Boolean>,
    weights: FloatArray,
    config: Density
) {
    // Samples shorter than three entries throw here.
    if (samples[0] > 0f && samples[1] > 0f && samples[2] > 0f) {
        if (!StateUtils.isBlocked(gate)) {
            gate.value = true
            val levels = StateUtils.computeLevels(samples, weights, config, windowSize)
            lowSink.snapTo(levels.first)
            midSink.snapTo(levels.second)
            // The high level is zeroed rather than taken from the computed pair.
            highSink.snapTo(0f)
        }
    }
}
