/*
 * Keeps the last reported index in a shared IntRef, so values that round to the same position
 * cause no repeat callback.
 */
package app.flash.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import util.UiUtils
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

// Maps a slider position to an item index and reports only changes of the index.
class SliderValueCollector(
    private val step: Float,
    private val valueRange: Int,
    private val value: Ref.IntRef,
    private val normalizedValue: List<*>,
    private val onNormalizedValueChange: MutableState<((Int, Boolean) -> Unit)?>
) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        // E.g. step 4.0, valueRange 3, value 3.6: clamped to 3.6, rounded to 4, then limited to
        // last index 2.
        val rounded = value.coerceIn(0.0f, step).roundToInt()
        val lastIndex = valueRange - 1
        // With valueRange 0 or less the index is pinned to 0.
        val index = rounded.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
        val current = this.value
        if (index != current.element) {
            current.element = index
            // The stored index is updated even when no callback is set.
            val callback = onNormalizedValueChange.value
            if (callback != null) {
                callback(UiUtils.resolveIndex(index, normalizedValue), false)
            }
        }
    }
}
