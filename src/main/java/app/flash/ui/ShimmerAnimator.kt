/*
 * Starts four animations in the given scope without waiting for them: a sweep, a pulse toward
 * travelDistance, a glow toward the start x, and a delayed fade. Meanwhile the caller's coroutine
 * animates offsetAnimatable to the start y. onDone fires as soon as that y animation finishes,
 * whether or not the launched ones have.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShimmerAnimator(
    private val startOffset: Offset?,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val onDone: () -> Unit,
    private val width: Float,
    private val height: Float,
    private val sweepAnimatable: Animatable<Float, AnimationVector1D>,
    private val pulseAnimatable: Animatable<Float, AnimationVector1D>,
    private val travelDistance: Float,
    private val glowAnimatable: Animatable<Float, AnimationVector1D>,
    private val fadeAnimatable: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Centres a box of width by height on startOffset. For example, start (300, 500) with size
        // 200×100 gives x 200 and y 450. A null start gives 0 for both.
        val initialOffsetX = startOffset?.let { it.x - width / 2f } ?: 0f
        val initialOffsetY = startOffset?.let { it.y - height / 2f } ?: 0f

        // The pulse, glow and y animations share one 220 ms spec, which matches the fade's 140 ms
        // delay plus its 80 ms tween.
        val textFadeSpec = tween<Float>(
            durationMillis = 220,
            easing = FastOutSlowInEasing
        )

        scope.launch {
            animateValueAction(sweepAnimatable)
        }

        scope.launch {
            SetOffsetAnimation(
                animatable = pulseAnimatable,
                targetValue = travelDistance,
                animationSpec = textFadeSpec
            ).invoke()
        }

        scope.launch {
            SetOffsetAnimation(
                animatable = glowAnimatable,
                targetValue = initialOffsetX,
                animationSpec = textFadeSpec
            ).invoke()
        }

        scope.launch {
            DelayedAlphaReset(fadeAnimatable).invoke()
        }

        offsetAnimatable.animateTo(
            targetValue = initialOffsetY,
            animationSpec = textFadeSpec
        )

        // Only the y animation is awaited before this call. Cancelling the scope cancels the
        // launched jobs too.
        onDone()
    }
}
