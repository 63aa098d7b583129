package app.flash.ui

/**
 * Suspends for exactly as long as animatable.e(targetValue) does and adds no other step.
 */
suspend fun animateFloatCoroutine2(animatable: p.d_2, targetValue: Float) {
    animatable.e(targetValue)
}
