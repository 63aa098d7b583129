package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.ScrollHelpers

/**
 * The date scale's drag: each move of the finger moves the offset by the same distance in entries
 * (the entries follow the finger), feeds the velocity tracker for the fling, locks the scale
 * against the list while it lasts, and reports each entry the offset reaches with false.
 */
class PagerDragHandler(
    private val velocityTracker: VelocityTracker,
    private val lastY: Ref.FloatRef,
    private val dragged: Ref.BooleanRef,
    private val downPosition: Offset,
    private val scope: CoroutineScope,
    private val startValue: Ref.FloatRef,
    private val itemSize: Float,
    private val maxValue: Float,
    private val itemCount: Int,
    private val currentIndex: Ref.IntRef,
    private val items: List<Any?>,
    private val activeState: MutableState<Boolean>,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onSelectState: MutableState<((Int, Boolean) -> Unit)?>,
) : (PointerInputChange) -> Unit {
    override fun invoke(change: PointerInputChange) {
        velocityTracker.addPosition(change.uptimeMillis, change.position)
        val y = change.position.y
        if (!dragged.element && y != downPosition.y) {
            dragged.element = true
            ScrollHelpers.setState(activeState, true)
        }
        change.consume()
        // A finger moving up by one entry's height moves the offset one entry on.
        startValue.element -= (y - lastY.element) / itemSize
        lastY.element = y
        val value = startValue.element
        scope.launch { animatable.snapTo(value) }
        val index = value.coerceIn(0f, maxValue).roundToInt().coerceIn(0, (itemCount - 1).coerceAtLeast(0))
        if (index != currentIndex.element) {
            currentIndex.element = index
            onSelectState.value?.invoke(ScrollHelpers.itemIndex(index, items), false)
        }
    }
}
