/*
 * Animates the value to 0 with a 150 ms tween, suspending until done.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun animateValueAction(animatable: Animatable<Float, *>) {
    animatable.animateTo(0f, tween(150))
}
