/*
 * Springs the animator down to 0.88 with damping ratio 0.5, so it bounces before settling.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun pulseAnimation(animator: Animatable<Float, AnimationVector1D>) {
    animator.animateTo(0.88f, spring(0.5f, 1200f))
}
