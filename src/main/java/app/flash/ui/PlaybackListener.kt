package app.flash.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * What AudioPlayer runs when a recording has played to its end: the play button goes back to
 * play and the progress ([position], 0..1) and the played milliseconds ([elapsed]) back to 0.
 */
class PlaybackListener(
    private val isPlaying: MutableState<Boolean>,
    private val position: MutableFloatState,
    private val elapsed: MutableLongState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        isPlaying.value = false
        position.floatValue = 0f
        elapsed.longValue = 0L
    }
}
