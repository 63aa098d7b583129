/*
 * Springs the animatable to 0.82 with damping 0.45 and stiffness 350. It suspends until the value
 * settles there or another animation interrupts it.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

class SettleAnimation(private val animatable: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        animatable.animateTo(0.82f, spring(dampingRatio = 0.45f, stiffness = 350f))
    }
}
