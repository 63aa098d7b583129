package app.flash.ui

import androidx.activity.BackEventCompat
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

/**
 * What FlowAnimationCollector collects the back gesture with (kind 0, the only one): each event's
 * progress goes to [progress] and the finger's x to [touchX].
 */
class ProgressCollector(
    private val kind: Int,
    private val progress: MutableFloatState,
    private val touchX: MutableFloatState,
) : FlowCollector<BackEventCompat> {
    override suspend fun emit(value: BackEventCompat) {
        progress.floatValue = value.progress
        touchX.floatValue = value.touchX
    }
}
