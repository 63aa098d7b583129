/*
 * Moves the animator to a clamped position from positionAt, snapping for a new list instance and
 * springing otherwise.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

internal suspend fun animateProgress(
    animator: Animatable<Float, AnimationVector1D>,
    enabled: MutableState<Boolean>,
    selected: MutableState<List<Float>?>,
    payload: Triple<Int, List<Float>, Float>
) {
    val (current, plateaus, scale) = payload
    if (enabled.value || plateaus.isEmpty()) return
    // With scale 0.5, a position of 0.8 becomes 0.5.
    val target = positionAt(current, plateaus).coerceIn(0f, scale)
    // A new list instance jumps straight to the target instead of animating.
    val changed = plateaus !== selected.value
    // Remembering this instance makes the next call with it animate.
    selected.value = plateaus
    if (changed) animator.snapTo(target) else animator.animateTo(target, spring(1f, 1500f))
}
