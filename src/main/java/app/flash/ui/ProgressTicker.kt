/*
 * Adds 200 ms to elapsed every 200 ms while running, and publishes elapsed over duration as a 0..1
 * ratio.
 */
package app.flash.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun tickProgress(
    durationMillis: Long,
    running: MutableState<Boolean>,
    elapsed: MutableIntState,
    progress: MutableFloatState
) {
    if (!running.value) return
    while (running.value) {
        delay(200)
        elapsed.intValue += 200
        // A non-positive duration gives 0; with 1000 ms, five ticks give 1000/1000 = 1.
        val ratio =
            if (durationMillis <= 0) 0f else (elapsed.intValue.toFloat() / durationMillis).coerceIn(0f, 1f)
        progress.floatValue = ratio
    }
}
