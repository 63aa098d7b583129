/*
 * Waits 140 ms, then fades the given alpha animatable to 0 with an 80 ms tween, suspending until
 * the fade ends.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal class DelayedAlphaReset(
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke() {
        delay(140)
        alphaAnimatable.animateTo(0f, tween(durationMillis = 80))
    }
}
