package app.flash.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.cancellation.CancellationException

suspend fun AwaitPointerEventScope.loadStateRoutine(onDone: () -> Unit, loading: MutableState<Boolean>, visible: MutableState<Boolean>) {
    // requireUnconsumed = false, so a press that another handler already consumed still starts
    // loading.
    awaitFirstDown(requireUnconsumed = false)
    loading.value = true
    try {
        // Follow the first pointer until it is released.
        do {
            val change = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull()
        } while (change != null && change.pressed)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // A failure while tracking ends the press just like a release.
    }
    // Runs after release, or after a failure while tracking. loading is always cleared before
    // onDone is called.
    loading.value = false
    visible.value = false
    onDone()
}
