/*
 * Starts three spring animations at once in scope: rowAlpha toward targetAlpha, flashAlpha toward
 * targetFlash, and saveFlash back to 0.
 */
package app.notes.ui

import kotlinx.coroutines.launch

/**
 * 同时启动三个弹簧动画。
 */
internal fun LaunchAnimationsJob(
    scope: kotlinx.coroutines.CoroutineScope,
    rowAlpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>, targetAlpha: Float,
    flashAlpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    targetFlash: Float,
    saveFlash: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    // Each animation runs in its own coroutine, so none waits for another, and this function
    // returns without awaiting them.
    scope.launch { ResetAnimationJob(rowAlpha, targetAlpha) }
    scope.launch { AnimateValueJob(flashAlpha, targetFlash) }
    scope.launch { FadeInJob(saveFlash) }
}
