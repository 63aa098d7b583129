package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

/**
 * Animates toward 1.0 with the spring built from 0.6 and 600, suspending until animateTo returns.
 */
suspend fun floatSpringCoroutine(animatable: Animatable<Float, *>) {
    val spring = spring<Float>(0.6f, 600.0f)
    animatable.animateTo(1.0f, spring)
}
