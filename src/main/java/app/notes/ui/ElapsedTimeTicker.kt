/*
 * Every 200 ms, sets elapsedMillis to the current wall-clock time minus startTime, re-reading
 * startTime each pass, until the calling coroutine is cancelled.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ElapsedTimeTicker(
    enabled: MutableState<Boolean>,
    startTime: MutableState<Long>,
    elapsedMillis: MutableState<Long>
) {
    // Checked only once, so turning enabled off later does not stop the loop.
    val isEnabled = enabled.value
    if (!isEnabled) return
    while (true) {
        val startValue = startTime.value
        val now = System.currentTimeMillis()
        elapsedMillis.value = now - startValue
        delay(200L)
    }
}
