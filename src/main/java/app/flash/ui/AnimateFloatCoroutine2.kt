package app.flash.ui

import androidx.compose.animation.core.Animatable

/**
 * Suspends for exactly as long as animatable.snapTo(targetValue) does and adds no other step.
 */
suspend fun animateFloatCoroutine2(animatable: Animatable<Float, *>, targetValue: Float) {
    animatable.snapTo(targetValue)
}
