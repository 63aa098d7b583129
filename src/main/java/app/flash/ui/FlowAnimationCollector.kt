/*
 * Collects a stream of back-gesture events and turns the final progress into a pose for four
 * animatables. ProgressCollector writes into progressState and widthState while the flow runs.
 * When the flow completes, the pose is snapped in place and the content is hidden. finishedState
 * is then set and onFinished is called. If collection throws CancellationException, the same pose
 * is snapped and ResetTransformAnimation animates the four values back. In both paths
 * progressState is read once and then zeroed.
 */
package app.flash.ui

import androidx.activity.BackEventCompat
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

internal class FlowAnimationCollector(
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>,
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    private val offsetYAnimatable: Animatable<Float, AnimationVector1D>,
    private val density: Density,
    private val onFinished: () -> Unit,
    private val progressState: MutableFloatState,
    private val widthState: MutableFloatState,
    private val heightState: MutableFloatState,
    private val visibleState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>
) {
    suspend operator fun invoke(flow: Flow<BackEventCompat>) {
        var cancelled = false

        try {
            flow.collect(ProgressCollector(0, progressState, widthState))

            // Progress is read before zeroing, so the pose uses the gesture's value while the next
            // gesture starts from 0.
            val progress = progressState.floatValue
            progressState.floatValue = 0f

            // Example for progress 0.5: alpha 0.95 and scale 0.725. With width 1080 and height
            // 2340, x is -1260 * 0.14 = -176.4. 10.toDp() treats 10 as pixels, so at density 2.5 y
            // is 10 / 2.5 * 0.5 = 2.0.
            alphaAnimatable.snapTo(1f - progress * 0.1f)
            scaleAnimatable.snapTo(1f - progress * 0.55f)
            offsetXAnimatable.snapTo((widthState.floatValue - heightState.floatValue) * progress * 0.28f)
            offsetYAnimatable.snapTo(progress * with(density) { 10.toDp().value })
            visibleState.value = false
            finishedState.value = true
            onFinished()
        } catch (e: CancellationException) {
            cancelled = true
        }

        // The cancellation is swallowed here, so the reset below still runs after the try block.
        if (cancelled) {
            // Apply the collected progress, then run the reset animation on all four animatables
            val progress = progressState.floatValue
            progressState.floatValue = 0f

            alphaAnimatable.snapTo(1f - 0.1f * progress)
            scaleAnimatable.snapTo(1f - progress * 0.55f)
            offsetXAnimatable.snapTo((widthState.floatValue - heightState.floatValue) * progress * 0.28f)
            offsetYAnimatable.snapTo(with(density) { 10.toDp().value } * progress)
            // coroutineScope makes invoke return only after every coroutine that
            // ResetTransformAnimation launches in this scope has completed.
            coroutineScope {
                ResetTransformAnimation(
                    alphaAnimatable,
                    scaleAnimatable,
                    offsetXAnimatable,
                    offsetYAnimatable
                ).invoke(this)
            }
        }
    }
}
