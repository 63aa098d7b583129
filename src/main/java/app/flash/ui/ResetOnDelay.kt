/*
 * Clears busy after a 100 ms delay and two cleanup calls; returns at once when busy is false.
 */
package app.flash.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.resetOnDelay(disposable: D0.b1_2?, busy: MutableState<Boolean>, task: i0.n_2) {
    if (!busy.value) return
    delay(100)
    // runCatching keeps a throwing task from skipping the reset below.
    runCatching { task.b() }
    (disposable as D0.y0_2?)?.b()
    busy.value = false
}
