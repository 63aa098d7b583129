/*
 * Tweens the Animatable to 0 over 160 ms; ParallelAnimationsJob runs it on tint and returns its
 * Job.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * 缩小阶段补间动画协程体（目标 0，时长 160ms）。
 */
class ShrinkTweenAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        animatable.animateTo(0f, tween(160))
    }
}
