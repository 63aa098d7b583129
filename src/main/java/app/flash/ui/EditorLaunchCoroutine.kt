/*
 * Turns a long press followed by a drag into calls on four handlers. scope and items reach all
 * four handlers. Both animatables and state reach three of them, and so do refreshTrigger and
 * entries. threshold, density, both lists and both offsets go only to NearestItemSelector, so only
 * that handler needs the layout values. The function returns nothing itself and finishes only when
 * the gesture detector returns.
 */
package app.flash.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope

/**
 * Builds four handlers that share the same scope, items, state and animatables, then hands them
 * to one long-press drag gesture (start, end, cancel, move) and suspends while it runs.
 */
suspend fun editorLaunchCoroutine(
    gestureEvent: PointerInputScope,
    context: Context,
    scope: CoroutineScope,
    items: List<Animatable<Float, AnimationVector1D>>,
    state: MutableState<Any?>,
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
    refreshTrigger: MutableIntState,
    entries: List<Animatable<Float, AnimationVector1D>>,
    onAction: (Any?) -> Unit,
    threshold: Float,
    density: Density,
    firstList: List<Any?>,
    secondList: List<Number>,
    firstOffset: Float,
    secondOffset: Float,
) {
    // The trailing 0 goes to FlashActionHandler with the shared scope, items, state and both
    // animatables. It is the only handler built with a literal argument.
    val flashActionHandler = FlashActionHandler(context, scope, items, state, firstAnimatable, secondAnimatable, 0)
    val actionLauncher = ActionLauncher(
        refreshTrigger, context, entries, scope, items, firstAnimatable, secondAnimatable, onAction, state,
    )
    val backgroundTask = BackgroundTask(
        entries, scope, items, firstAnimatable, secondAnimatable, onAction, state, refreshTrigger,
    )
    val nearestItemSelector = NearestItemSelector(
        threshold, scope, density, firstList, items, secondList, firstOffset, secondOffset, refreshTrigger, entries, context,
    )
    // In order of position: flashActionHandler gets the start offset through the wrapping lambda,
    // and actionLauncher runs when the pointer lifts. backgroundTask runs when the gesture is
    // cancelled, and nearestItemSelector receives each change with its drag amount. That is why
    // actionLauncher and nearestItemSelector must themselves match those function types.
    gestureEvent.detectDragGesturesAfterLongPress({ flashActionHandler(it) }, actionLauncher, { backgroundTask() }, nearestItemSelector)
}
