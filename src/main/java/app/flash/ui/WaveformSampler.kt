/*
 * Fills levels with 15 baseline bars at 0.2. Then, every 80 ms until cancelled, it appends a
 * sampled level and drops the oldest.
 */
package app.flash.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.waveformSampler(enabled: Boolean, levels: MutableList<Float>, sampler: () -> Int) {
    if (!enabled) return
    levels.clear()
    repeat(15) { levels.add(0.2f) }
    while (isActive) {
        delay(80)
        val raw = sampler()
        // Scales and clamps to 0..1. For example, raw 4681 gives 0.5 and so level 0.6, while raw
        // 9362 or more gives the maximum level of 1.0.
        val norm = (raw.toFloat() / 32767f * 3.5f).coerceIn(0f, 1f)
        levels.add(0.2f + norm * 0.8f)
        if (levels.size > 15) levels.removeAt(0)
    }
}
