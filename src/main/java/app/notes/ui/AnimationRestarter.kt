/*
 * Resets the curve animation and starts it over when invoked as a no-argument function. It clears
 * the started flag, progress and pending items, derives coefficients A and B from the control
 * points, then launches a new coroutine that drives the translate and scale animatables.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import app.util.StateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 动画重启器：重置状态并重新启动曲线动画。
 */
class AnimationRestarter(
    private val pendingItems: MutableSet<*>,
    private val sampleCount: Int,
    private val jobHolder: DragHandler,
    private val scope: CoroutineScope,
    private val started: MutableState<Boolean>,
    private val progress: MutableState<Float>,
    private val randomControlX: FloatArray,
    private val controlY: FloatArray,
    private val density: Density,
    private val translateX: Animatable<Float, AnimationVector1D>,
    private val translateY: Animatable<Float, AnimationVector1D>,
    private val scale: Animatable<Float, AnimationVector1D>,
) : () -> Unit {
    override operator fun invoke() {
        started.value = false
        progress.value = 0f
        pendingItems.clear()

        val coefficients = StateUtils.computeCurve(randomControlX, controlY, density, sampleCount)
        val A = (coefficients.first as Number).toFloat()
        val B = (coefficients.second as Number).toFloat()

        // Cancelling first means only one job is kept in jobHolder, so repeated calls do not leave
        // earlier runs going.
        jobHolder.job?.cancel()
        jobHolder.job = scope.launch { LaunchPanelsJob(translateX, A, translateY, B, scale) }
    }
}
