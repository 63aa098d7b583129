/*
 * Springs a Float Animatable to a target value when run suspends. A 0.5 damping ratio with
 * stiffness 10000 gives a fast settle with some overshoot.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

/**
 * 以弹簧动画把 [position] 动画到 [originalIndex]。
 */
class AnimateFloatJob(private val position: Animatable<Float, AnimationVector1D>, private val originalIndex: Float) {
  suspend fun run(scaler: CoroutineScope) {
    this.position.animateTo(this.originalIndex, spring(dampingRatio = 0.5f, stiffness = 10000f))
  }
}
