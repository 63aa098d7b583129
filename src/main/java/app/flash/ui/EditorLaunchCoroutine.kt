package app.flash.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Builds four handlers that share the same scope, items, state and animatables, then passes them
 * with the gesture event to g.a_2.n and suspends until that returns.
 */
suspend fun editorLaunchCoroutine(
    gestureEvent: w0.z_2,
    context: Context,
    scope: CoroutineScope,
    items: List<Any?>,
    state: R.b0_2<Any?>?,
    firstAnimatable: p.d_2?,
    secondAnimatable: p.d_2?,
    refreshTrigger: R.f0_2?,
    entries: List<Any?>?,
    onAction: (Any?) -> Unit,
    threshold: Float,
    density: X0.b_2,
    firstList: List<Any?>,
    secondList: List<Any?>,
    firstOffset: Float,
    secondOffset: Float,
) {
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
    val defaultPress = s.J.a
    g.a_2.n(gestureEvent, s.E_2(flashActionHandler, actionLauncher, backgroundTask, nearestItemSelector, null))
}
