/*
 * Springs flashAlpha to targetFlash. The call suspends until the animation ends or a newer
 * animateTo on flashAlpha interrupts it.
 */
package app.notes.ui

/**
 * 以弹簧动画过渡到目标值。
 */
suspend fun ResetAnimationJob(flashAlpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>, targetFlash: Float) {
    flashAlpha.animateTo(targetFlash, androidx.compose.animation.core.spring(stiffness = 10000f, dampingRatio = 0.5f))
}
