package app.notes.ui

import R.MutableState
import X0.b_2
import android.content.Context
import g.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import p.Animatable
import s.F_2
import w0.z_2

internal suspend fun GestureFlowJob(
    gestureEvent: z_2,
    windowController: b_2,
    gestureCycleState: MutableState<Boolean>,
    snapshotKeys: Set<String>,
    bookmarkIndex: Int,
    viewModel: JobHolder,
    pathState: MutableState<Any?>,
    exportStateState: MutableState<Any?>,
    exportResultState: (Any?) -> Unit,
    coroutineScope: CoroutineScope,
    displayedNoteIds: FloatArray,
    totalNoteCount: FloatArray,
    autoInput2Anim: Animatable<Float, *>,
    autoInputAnim: Animatable<Float, *>,
    exportTrigger: Animatable<Float, *>,
    clipboardManager: Channel<Any?>,
    exportActionLabel: Context
) {
    // No handler is attached while the gesture cycle is off; the flag is read once per call.
    if (!gestureCycleState.value) return
    // Computed once and shared, so the cycle and settle actions use the same value.
    val minVelocityPx = windowController.V(25)

    // All four actions receive the same state holders, so a change made by one is visible to the
    // others.
    val resetAction = SelectionResetAction(
        snapshotKeys = snapshotKeys,
        bookmarkIndex = bookmarkIndex,
        viewModel = viewModel,
        hiddenNotesLoading = pathState,
        recycleBinReset = exportStateState
    )
    val cycleAction = HapticFeedbackEffect(
        bookmarkIndex = bookmarkIndex,
        minVelocityPx = minVelocityPx,
        exportActionLabel = clipboardManager,
        snapshotKeys = snapshotKeys,
        exportActionLabelContext = exportActionLabel,
        recycleBinReset = exportStateState,
        displayedNoteIds = displayedNoteIds,
        totalNoteCount = totalNoteCount,
        windowController = windowController
    )

    val settleAction = SwipeSettleAction(
        bookmarkIndex = bookmarkIndex,
        minVelocityPx = minVelocityPx,
        snapshotKeys = snapshotKeys,
        lastResetMs = exportResultState,
        viewModel = viewModel,
        coroutineScope = coroutineScope,
        recycleBinReset = exportStateState,
        displayedNoteIds = displayedNoteIds,
        totalNoteCount = totalNoteCount,
        windowController = windowController,
        hiddenNotesLoading = pathState,
        hiddenNotesAnim = autoInput2Anim,
        recycleBinAnim = autoInputAnim,
        settingsAnim = exportTrigger
    )

    val collapseAction = AnimationRestarter(
        snapshotKeys = snapshotKeys,
        bookmarkIndex = bookmarkIndex,
        viewModel = viewModel,
        coroutineScope = coroutineScope,
        hiddenNotesLoading = pathState,
        recycleBinFormat = exportStateState,
        displayedNoteIds = displayedNoteIds,
        totalNoteCount = totalNoteCount,
        windowController = windowController,
        hiddenNotesAnim = autoInput2Anim,
        recycleBinAnim = autoInputAnim,
        settingsAnim = exportTrigger
    )

    // F_2 receives the actions in reset, cycle, settle, collapse order; reordering changes which
    // parameter each one fills.
    a_2.n(gestureEvent, F_2(resetAction, cycleAction, settleAction, collapseAction))
}
