/*
 * Springs the animatable to 1 with damping 0.45 and stiffness 500. It suspends until the animation
 * ends or is interrupted.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

class FadeInAnimation2(private val animatable: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        animatable.animateTo(1f, spring(dampingRatio = 0.45f, stiffness = 500f))
    }
}
