package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import common.Context_Haptics
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Settles the offset after a drag: clamps it into [0, maxOffset], lets a fast
 * fling decay inside those bounds, then snaps to the nearest item and reports it.
 */
class ScrollSnapAnimator(
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val maxOffset: Float,
    private val itemCount: Int,
    private val dragDelta: Float,
    private val animationSpec: DecayAnimationSpec<Float>,
    private val items: List<Any?>,
    private val resultState: MutableState<((Int, Boolean) -> Unit)?>,
    private val lockState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Nearest item index from the current position, shared with the watcher
            val lastIndex = Ref.IntRef()
            // This converts the offset to an item index. For example, 2.6 with maxOffset 4 and
            // itemCount 5 gives 3. An itemCount of 0 pins the index to 0.
            lastIndex.element = offsetAnimatable.value.coerceIn(0f, maxOffset).roundToInt().coerceIn(0, (itemCount - 1).coerceAtLeast(0))
            // The watcher starts before any animation and is cancelled in the inner finally, so it
            // never outlives the snap.
            val job = scope.launch(block = ProgressCollectionJob(offsetAnimatable, maxOffset, itemCount, lastIndex, items, resultState))
            try {
                val current = offsetAnimatable.value
                if (current < 0f || current > maxOffset) {
                    // A stiff spring pulls an overscrolled offset back into range first, so the
                    // decay below starts inside its bounds.
                    offsetAnimatable.animateTo(current.coerceIn(0f, maxOffset), animationSpec = spring(1f, 10000f))
                }
                // A |dragDelta| of 0.3 or less counts as no fling and goes straight to the snap.
                if (abs(dragDelta) > 0.3f) {
                    // Fling detected: decay within the valid range
                    offsetAnimatable.updateBounds(0f, maxOffset)
                    try {
                        offsetAnimatable.animateDecay(dragDelta, animationSpec)
                    } finally {
                        // Bounds are reset even on cancellation, so later drags can overscroll
                        // again.
                        offsetAnimatable.updateBounds(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY)
                    }
                }
                // Snap to the nearest integer offset
                val idx = offsetAnimatable.value.coerceIn(0f, maxOffset).roundToInt().coerceIn(0, (itemCount - 1).coerceAtLeast(0))
                val target = idx.toFloat()
                offsetAnimatable.animateTo(target, animationSpec = spring(1f, 400f))
                // The snapped index is reported with false as the second argument.
                resultState.value?.invoke(Context_Haptics.valueAt(target.toInt(), items), false)
            } finally {
                job.cancel()
            }
        } finally {
            // Re-enable interaction
            Context_Haptics.setFlag(lockState, false)
        }
    }
}
