/*
 * Animates the value toward the target and suspends until the spring settles.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

suspend fun fadeInCoroutine(animatable: Animatable<Float, AnimationVector1D>, target: Float) {
    // Damping 0.5 lets the value overshoot the target before settling.
    animatable.animateTo(target, spring(dampingRatio = 0.5f, stiffness = 1500f))
}
