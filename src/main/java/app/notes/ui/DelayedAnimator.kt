/*
 * Runs a guarded, debounced two-axis animation: animate returns early when disabled or paused,
 * cancels the job held by the shared DragHandler, waits 32 ms, computes an offset, then stores a
 * newly launched job that drives x, y and a completion value.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedAnimator(
    private val jobHolder: DragHandler,
    private val steps: Int,
    private val enabledFlag: MutableState<Boolean>,
    private val pausedFlag: MutableState<Boolean>,
    private val startValues: FloatArray,
    private val endValues: FloatArray,
    private val curve: Density,
    private val onXChange: Animatable<Float, AnimationVector1D>,
    private val onYChange: Animatable<Float, AnimationVector1D>,
    private val onComplete: Animatable<Float, AnimationVector1D>,
) {

    suspend fun animate(coroutineScope: CoroutineScope) {
        if (!enabledFlag.value || pausedFlag.value) return

        // Cancelling before the wait stops the previous run's animations before a new job is
        // stored in jobHolder.job.
        jobHolder.job?.cancel()

        // Let rapid successive triggers settle before starting a new animation
        delay(32)

        val result = StateUtils.computeOffset(startValues, endValues, curve, steps)

        val dx = result.first.toFloat()
        val dy = result.second.toFloat()

        if (dx != 0.0f || dy != 0.0f) {
            // The three animateTo calls suspend one after another in a single coroutine, so the
            // whole run takes about 1500 ms.
            jobHolder.job = coroutineScope.launch {
                onXChange.animateTo(dx, tween(500))
                onYChange.animateTo(dy, tween(500))
                onComplete.animateTo(1.0f, tween(500))
            }
        }
    }
}
