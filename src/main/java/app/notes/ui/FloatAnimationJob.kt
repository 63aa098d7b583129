/*
 * Springs the given animatable back to zero with a very stiff spring whose damping is below 1, so
 * it snaps back with a brief overshoot.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

class FloatAnimationJob(
    private val animator: Animatable<Float, *>,
) {
    suspend fun run() {
        animator.animateTo(
            targetValue = 0f,
            animationSpec = spring(
                dampingRatio = 0.5f,
                stiffness = 10000f,
            ),
        )
    }
}
