/*
 * Spring animation that settles a shared offset back to 0; ParallelAnimationsJob launches it
 * beside the tweens.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * 回弹弹簧动画协程体。
 */
class BounceSpringAnimation(
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        // A damping ratio of 0.88, just under critical (1.0), lets the offset return with only
        // slight overshoot.
        offsetAnimatable.animateTo(
            0f,
            spring(dampingRatio = 0.88f, stiffness = 300f)
        )
    }
}
