/*
 * Collects an animated value as a flow and hands each emission to a SliderValueCollector. Its
 * current, max and startedAt arguments become the collector's clamp ceiling, item count and
 * last-index holder.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ProgressCollectionJob(
    private val goal: Animatable<Float, AnimationVector1D>,
    private val current: Float,
    private val max: Int,
    private val startedAt: Ref.IntRef,
    private val items: List<*>,
    private val stepText: MutableState<((Int, Boolean) -> Unit)?>
) : suspend (CoroutineScope) -> Unit {

    // Follows the animated value and reports index changes to the callback.
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits when the animated value changes; collect suspends until the coroutine
        // is cancelled.
        val flow = snapshotFlow { goal.value as Float }
        flow.collect(SliderValueCollector(current, max, startedAt, items, stepText))
    }
}
