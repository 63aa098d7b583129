/*
 * Tweens the Animatable to 0 over 160 ms; ParallelAnimationsJob runs it on the alpha value.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * 释放阶段补间动画协程体（目标 0，时长 160ms）。
 */
class ReleaseTweenAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        animatable.animateTo(0f, tween(160))
    }
}
