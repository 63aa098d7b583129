/*
 * Suspends while tweening the Animatable to 0.95 over 200 ms. If another animateTo interrupts it,
 * the call ends with cancellation.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * 按下阶段补间动画协程体（目标 0.95，时长 200ms）。
 */
class PressTweenAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        animatable.animateTo(0.95f, tween(200))
    }
}
