/*
 * Suspends while saveFlash springs to targetFlash with a stiff, underdamped spring, so it
 * overshoots slightly before settling.
 */
package app.notes.ui

/**
 * 以弹簧动画过渡到目标值。
 */
suspend fun AnimateValueJob(saveFlash: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>, targetFlash: Float) {
    saveFlash.animateTo(targetFlash, androidx.compose.animation.core.spring(stiffness = 10000f, dampingRatio = 0.5f))
}
