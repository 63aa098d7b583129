/*
 * Installs a horizontal drag detector on the pointer scope, but only when gestureCycleState is
 * true at the time of the call. It converts 25dp to pixels with the given density and builds four
 * callbacks from the shared state: the selection set, the bookmark index, the two float arrays,
 * the three animatables and the mutable flags. As a result, drag start, end, cancel and each move
 * all read and write the same objects. The function then suspends inside the detector instead of
 * returning after setup.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import android.content.Context
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

internal suspend fun GestureFlowJob(
    gestureEvent: PointerInputScope,
    windowController: Density,
    gestureCycleState: MutableState<Boolean>,
    snapshotKeys: MutableSet<Int>,
    bookmarkIndex: Int,
    viewModel: DragHandler,
    pathState: MutableState<Boolean>,
    exportStateState: MutableState<Float>,
    exportResultState: (Any?) -> Unit,
    coroutineScope: CoroutineScope,
    displayedNoteIds: FloatArray,
    totalNoteCount: FloatArray,
    autoInput2Anim: Animatable<Float, AnimationVector1D>,
    autoInputAnim: Animatable<Float, AnimationVector1D>,
    exportTrigger: Animatable<Float, AnimationVector1D>,
    clipboardManager: Channel<Any?>,
    exportActionLabel: Context
) {
    // The flag is read only once. Changing it later neither installs nor removes the detector for
    // this call.
    if (!gestureCycleState.value) return
    // This threshold is passed to the move and settle callbacks. At density 2.0 it comes to 50 px.
    val minVelocityPx = with(windowController) { 25.dp.toPx() }

    val resetAction = SelectionResetAction(
        snapshotKeys,
        bookmarkIndex,
        viewModel,
        pathState,
        exportStateState
    )
    val cycleAction = HapticFeedbackEffect(
        bookmarkIndex,
        minVelocityPx,
        clipboardManager,
        snapshotKeys,
        exportActionLabel,
        exportStateState,
        displayedNoteIds,
        totalNoteCount,
        windowController
    )

    val settleAction = SwipeSettleAction(
        bookmarkIndex,
        minVelocityPx,
        snapshotKeys,
        exportResultState,
        viewModel,
        coroutineScope,
        exportStateState,
        displayedNoteIds,
        totalNoteCount,
        windowController,
        pathState,
        autoInput2Anim,
        autoInputAnim,
        exportTrigger
    )

    val collapseAction = AnimationRestarter(
        snapshotKeys,
        bookmarkIndex,
        viewModel,
        coroutineScope,
        pathState,
        exportStateState,
        displayedNoteIds,
        totalNoteCount,
        windowController,
        autoInput2Anim,
        autoInputAnim,
        exportTrigger
    )

    // The detector takes the actions in reset, settle, collapse order, then the cycle for each move;
    // reordering changes which parameter each one fills.
    gestureEvent.detectHorizontalDragGestures(resetAction, settleAction, collapseAction) { change, amount -> cycleAction(change, amount) }
}
