/*
 * Springs screenAnimScale down to 0 with the same stiff, underdamped spring that the other
 * animation jobs use.
 */
package app.notes.ui

/**
 * 以弹簧动画归零。
 */
suspend fun FadeInJob(screenAnimScale: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    val targetAlpha = 0f
    screenAnimScale.animateTo(targetAlpha, androidx.compose.animation.core.spring(stiffness = 10000f, dampingRatio = 0.5f))
}
