/*
 * Springs the animator back to 1 with damping ratio 0.35, bouncier and softer than the pulse.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun resetAnimation(animator: Animatable<Float, AnimationVector1D>) {
    animator.animateTo(1f, spring(0.35f, 600f))
}
