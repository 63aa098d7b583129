package app.flash.ui

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.ScrollHelpers

suspend fun snapScrollCoroutine(
    gesture: w0.x_2,
    animatable: p.d_2,
    maxValue: Float,
    itemCount: Int,
    itemSize: Float,
    context: Context,
    scope: CoroutineScope,
    items: List<Any?>,
    activeState: R.b0_2<Any?>,
    onSelectState: R.b0_2<Any?>,
    scrollState: p.x_2,
) {
    val result = s.i1.c(gesture) as w0.p_2
    result.a()
    val velocityTracker = x0.c_2()
    velocityTracker.a(result.b, result.c)
    val startValue = Ref.FloatRef()
    val value = (animatable.d() as Number).toFloat()
    val clampedValue = f3.a_2.t(value, 0.0f, maxValue)
    startValue.element = clampedValue
    val lastY = Ref.FloatRef()
    val velocity = j0.c_2.g(result.c)
    lastY.element = velocity
    val currentIndex = Ref.IntRef()
    val maxIndex = itemCount - 1
    // Clamping keeps the index range valid for an empty list. For example, itemCount 0 gives
    // maxIndex -1, which becomes safeMaxIndex 0, so the clamp below uses 0..0.
    val safeMaxIndex = if (maxIndex < 0) 0 else maxIndex
    val intValue = r3.a_2.Y(startValue.element)
    val clampedRef = f3.a_2.u(intValue, 0, safeMaxIndex)
    currentIndex.element = clampedRef
    val dragged = Ref.BooleanRef()
    val downPosition = result.c
    val pagerDragHandler = PagerDragHandler(
        velocityTracker, lastY, dragged, downPosition, scope, startValue, itemSize, maxValue, itemCount,
        currentIndex, items, activeState, animatable, onSelectState,
    )
    // dragged is filled in by pagerDragHandler during this call. The tap-or-fling branch reads it
    // only after the call returns.
    s.J.e(gesture, result.a, pagerDragHandler)

    // A tap snaps to the touched item; a drag flings with the release velocity
    if (!dragged.element) {
        // The low 32 bits of gesture.g.y are halved. For example, 800 gives a centerOffset of 400.
        val centerOffset = (gesture.g.y and 0xffffffffL).toInt() / 2.0f
        val currentValue = (animatable.d() as Number).toFloat()
        // Down at y 600 with center 400, itemSize 100 and current value 2.0 gives (600 - 400) /
        // 100 + 2.0 = 4.0, which rounds to index 4.
        val targetIndex = (j0.c_2.g(downPosition) - centerOffset) / itemSize + currentValue
        val pageIndex = r3.a_2.Y(targetIndex)
        val finalIndex = f3.a_2.u(pageIndex, 0, itemCount - 1)
        ScrollHelpers.vibrate(context, 0, 15L)
        ScrollHelpers.setState(activeState, true)
        scope.launch {
            ScrollAnchor(animatable, finalIndex, activeState)
        }
        val openCallback = onSelectState.value as ((Int, Boolean) -> Any?)?
        if (openCallback != null) {
            val noteIndex = ScrollHelpers.itemIndex(finalIndex, items)
            openCallback(noteIndex, true)
        }
    } else {
        val totalVelocity = velocityTracker.b(R0.D_2.e(Float.MAX_VALUE, Float.MAX_VALUE))
        val finalVelocity = X0.o_2.c(totalVelocity)
        // Velocity is negated and scaled to items. For example, -500 with itemSize 100 gives 5.0.
        val parallaxOffset = -finalVelocity / itemSize
        scope.launch {
            ScrollFling(animatable, maxValue, itemCount, parallaxOffset, scrollState, items, onSelectState, activeState)
        }
    }
}
