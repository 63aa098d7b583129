/*
 * Decides which page index from 0 to 2 a drag should settle on. The sign of the offset picks the
 * direction. StateUtils.anchorBounds supplies the edges used to work out a per-page step size, and
 * the drag length divided by that step gives how many pages to move. Drag state is reset first.
 * Then either onPageSelected receives the new index, or the current page's edges are animated
 * again in a new coroutine.
 */
package app.notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import app.util.StateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class SwipeSettleAction(
    private val pageCount: Int,
    private val fallbackStep: Float,
    private val pendingPages: MutableSet<Int>,
    private val onPageSelected: (Int) -> Unit,
    private val swipeController: DragHandler,
    private val scope: CoroutineScope,
    private val offsetState: MutableState<Float>,
    private val startAnchors: FloatArray,
    private val endAnchors: FloatArray,
    private val easing: Density,
    private val isSettling: MutableState<Boolean>,
    private val onSettleStart: Animatable<Float, AnimationVector1D>,
    private val onSettleEnd: Animatable<Float, AnimationVector1D>,
    private val onSettled: Animatable<Float, AnimationVector1D>,
) : () -> Unit
{
    override fun invoke() {
        val dragDistance = abs(offsetState.value)
        val direction = if (offsetState.value > 0f) 1 else -1
        // Pages left in the drag's direction: up to index 2 for a positive offset, down to index 0
        // otherwise, and a zero offset counts as negative.
        val maxSteps = if (direction > 0) 2 - pageCount else pageCount
        val anchorPair = StateUtils.anchorBounds(startAnchors, endAnchors, easing, pageCount)
        val startEdge = anchorPair.first
        val endEdge = anchorPair.second
        val direction2 = if (direction > 0) 2 else 0
        val anchorPair2 = StateUtils.anchorBounds(startAnchors, endAnchors, easing, direction2)
        val start2 = anchorPair2.first
        val end2 = anchorPair2.second
        val totalOffset = if (direction > 0) {
            end2 - endEdge
        } else {
            startEdge - start2
        }
        // fallbackStep is used when no pages remain in that direction or the anchor span is not
        // positive, which avoids dividing by zero steps.
        val stepSize = if (maxSteps > 0 && totalOffset > 0f) {
            totalOffset / maxSteps
        } else {
            fallbackStep
        }
        // Example: pageCount 1, offset +250, edges (100, 200) at index 1 and (200, 400) at index 2
        // give a span of 200, a step of 200, one step dragged and target 2.
        val stepsDragged = (dragDistance / stepSize).toInt()
        val pagesTraversed = direction * minOf(stepsDragged, maxSteps)
        val targetPage = (pageCount + pagesTraversed).coerceIn(0, 2)
        isSettling.value = false
        offsetState.value = 0f
        pendingPages.clear()
        if (targetPage != pageCount) {
            onPageSelected(targetPage)
            return
        }
        // Page unchanged: animate back to the current page's bounds
        val anchorPair3 = StateUtils.anchorBounds(startAnchors, endAnchors, easing, pageCount)
        val fromValue = anchorPair3.first
        val toValue = anchorPair3.second
        // Cancelling first leaves only one settle job driving the animatables, and the new job is
        // stored on swipeController so the next call can cancel it.
        swipeController.job?.cancel()
        swipeController.job = scope.launch(
            block = { LaunchAnimationsJob(this, onSettleStart, fromValue, onSettleEnd, toValue, onSettled) }
        )
    }
}
