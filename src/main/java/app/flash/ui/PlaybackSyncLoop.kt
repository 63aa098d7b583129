/*
 * Tracks one press-drag-release gesture. On the first down, even an already consumed one, it sets
 * the StateUtils flag to true, marks the gesture active, clears both zones and calls onStart. Each
 * later event from the first pointer is consumed. Its position, shifted by positionState, goes
 * into offsetState and is tested against two circular zones. On release, or if the loop is
 * cancelled, the finally block clears the states and dispatches exactly one outcome: onTick,
 * pendingState or onEnd.
 */
package app.flash.ui

import android.content.Context
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import util.StateUtils

internal class PlaybackSyncLoop(
    private val onStart: () -> Unit,
    private val onTick: () -> Unit,
    private val onEnd: () -> Unit,
    private val context: Context,
    private val activeState: MutableState<Boolean>,
    private val leftState: MutableState<Boolean>,
    private val rightState: MutableState<Boolean>,
    private val positionState: MutableState<Offset>,
    private val offsetState: MutableState<Offset>,
    private val velocityState: MutableState<Float>,
    private val targetState: MutableState<Offset>,
    private val thresholdState: MutableState<Float>,
    private val anchorState: MutableState<Offset>,
    private val pendingState: MutableState<Boolean>
) {
    suspend fun AwaitPointerEventScope.run() {
        val down = awaitFirstDown(requireUnconsumed = false)

        StateUtils.setFlag(context, true)
        activeState.value = true
        leftState.value = false
        rightState.value = false

        onStart()

        // Offsets are stored with positionState added, so distances to targetState and anchorState
        // use the shifted position.
        offsetState.value = down.position + positionState.value

        var wasInLeft = false
        var wasInRight = false

        try {
            while (true) {
                val change = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull()
                // A missing change or a lifted pointer ends the loop, and control passes to the
                // finally block.
                if (change == null || !change.pressed) break

                change.consume()
                offsetState.value = positionState.value + change.position

                // A zone counts as entered when closer than 1.5 times its state value
                val inLeft = velocityState.value > 0f &&
                        (offsetState.value - targetState.value).getDistance() <
                        velocityState.value * 1.5f

                // A zero or negative threshold disables this zone. With threshold 40 the radius is
                // 60, so a distance of 59 counts as inside.
                val inRight = thresholdState.value > 0f &&
                        (offsetState.value - anchorState.value).getDistance() <
                        thresholdState.value * 1.5f

                // Comparing with the previous event clears the flag only on entering a zone, not
                // on every event spent inside it.
                if (inLeft && !wasInLeft) StateUtils.setFlag(context, false)
                if (inRight && !wasInRight) StateUtils.setFlag(context, false)

                leftState.value = inLeft
                rightState.value = inRight
                wasInRight = inRight
                wasInLeft = inLeft
            }
        } finally {
            // Both zone results are captured before they are reset, so the outcome reflects the
            // last pointer event.
            val wasLeft = leftState.value
            val wasRight = rightState.value

            activeState.value = false
            leftState.value = false
            rightState.value = false

            // If both zones held, the left zone wins and pendingState stays untouched.
            if (wasLeft) onTick()
            else if (wasRight) pendingState.value = true
            else onEnd()
        }
    }
}
