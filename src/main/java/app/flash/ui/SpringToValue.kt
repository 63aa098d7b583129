/*
 * Animates toward target with a spring of damping ratio 0.88 and stiffness 300.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun springToValue(animatable: Animatable<Float, *>, target: Float) {
    animatable.animateTo(target, spring(0.88f, 300f))
}
