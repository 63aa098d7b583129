/*
 * Handles one touch on a vertically scrolled list. It waits for the first down, lets
 * PagerDragHandler follow the pointer, then either snaps to the tapped item or flings. The down
 * event seeds the velocity tracker and the Ref holders that the handler shares with this function.
 * Afterwards only dragged decides the path taken. Both paths start their animation with
 * scope.launch, so the function returns without waiting for it to end.
 */
package app.flash.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.ScrollHelpers

suspend fun AwaitPointerEventScope.snapScrollCoroutine(
    animatable: Animatable<Float, AnimationVector1D>,
    maxValue: Float,
    itemCount: Int,
    itemSize: Float,
    context: Context,
    scope: CoroutineScope,
    items: List<Any?>,
    activeState: MutableState<Boolean>,
    onSelectState: MutableState<((Int, Boolean) -> Unit)?>,
    scrollState: DecayAnimationSpec<Float>,
) {
    val result = awaitFirstDown() as PointerInputChange
    result.consume()
    val velocityTracker = VelocityTracker()
    velocityTracker.addPosition(result.uptimeMillis, result.position)
    val startValue = Ref.FloatRef()
    val value = (animatable.value as Number).toFloat()
    // maxValue must be at least 0, otherwise coerceIn throws IllegalArgumentException.
    val clampedValue = value.coerceIn(0.0f, maxValue)
    startValue.element = clampedValue
    val lastY = Ref.FloatRef()
    // This holds the y coordinate of the down position, which lastY starts from.
    val velocity = result.position.y
    lastY.element = velocity
    val currentIndex = Ref.IntRef()
    val maxIndex = itemCount - 1
    // With itemCount 0, maxIndex is -1. Raising it to 0 keeps the coerceIn range below valid,
    // because coerceIn(0, -1) would throw.
    val safeMaxIndex = if (maxIndex < 0) 0 else maxIndex
    val intValue = startValue.element.roundToInt()
    // Example: a value of 2.6 rounds to 3, which stays 3 when itemCount is 5 and is clamped to 1
    // when itemCount is 2.
    val clampedRef = intValue.coerceIn(0, safeMaxIndex)
    currentIndex.element = clampedRef
    val dragged = Ref.BooleanRef()
    val downPosition = result.position
    // The Ref holders are passed by reference, so whatever PagerDragHandler stores in them is
    // visible here once drag returns.
    val pagerDragHandler = PagerDragHandler(
        velocityTracker, lastY, dragged, downPosition, scope, startValue, itemSize, maxValue, itemCount,
        currentIndex, items, activeState, animatable, onSelectState,
    )
    drag(result.id, pagerDragHandler)

    // A tap snaps to the touched item; a drag flings with the release velocity
    if (!dragged.element) {
        // Half the scale's height. For example, 800 gives a centerOffset of 400.
        val centerOffset = size.height / 2.0f
        val currentValue = (animatable.value as Number).toFloat()
        // Example: a height of 800 gives a centerOffset of 400. A touch at y 520 with itemSize 60
        // and a value of 3.0 then gives (520 - 400) / 60 + 3 = 5.0, which rounds to index 5.
        val targetIndex = (downPosition.y - centerOffset) / itemSize + currentValue
        val pageIndex = targetIndex.roundToInt()
        val finalIndex = pageIndex.coerceIn(0, safeMaxIndex)
        ScrollHelpers.vibrate(context, 0, 15L)
        ScrollHelpers.setState(activeState, true)
        scope.launch {
            ScrollAnchor(animatable, finalIndex, activeState)
        }
        // The callback is read when the tap happens. When it is null, no item index is reported.
        val openCallback = onSelectState.value as ((Int, Boolean) -> Any?)?
        if (openCallback != null) {
            // The snapped index is mapped through ScrollHelpers.itemIndex before being passed with
            // true.
            val noteIndex = ScrollHelpers.itemIndex(finalIndex, items)
            openCallback(noteIndex, true)
        }
    } else {
        // Float.MAX_VALUE as the maximum velocity means the tracker's estimate is not capped.
        val totalVelocity = velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
        val finalVelocity = totalVelocity.y
        // Example: a y velocity of -1200 with itemSize 60 gives 20.0. The sign is flipped, so an
        // upward fling yields a positive offset.
        val parallaxOffset = -finalVelocity / itemSize
        scope.launch(block = ScrollSnapAnimator(animatable, maxValue, itemCount, parallaxOffset, scrollState, items, onSelectState, activeState))
    }
}
