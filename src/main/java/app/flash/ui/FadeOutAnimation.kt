/*
 * Springs the animatable down to 0 with damping 0.55 and stiffness 400. Damping below 1 lets it
 * overshoot before settling.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

class FadeOutAnimation(private val animatable: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        animatable.animateTo(0f, spring(dampingRatio = 0.55f, stiffness = 400f))
    }
}
