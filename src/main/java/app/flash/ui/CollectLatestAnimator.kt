/*
 * Restarts the progress animation whenever the query, item list or selection state changes.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectLatestAnimator(
    items: MutableState<List<Float>>,
    query: MutableState<Int>,
    selection: MutableState<Float>,
    animator: Animatable<Float, AnimationVector1D>,
    target: MutableState<Boolean>,
    result: MutableState<List<Float>?>
) {
    // collectLatest cancels an animateProgress call still running when a new triple arrives, so
    // the animator follows only the latest values.
    snapshotFlow { Triple(query.value, items.value, selection.value) }
        .collectLatest { animateProgress(animator, target, result, it) }
}
