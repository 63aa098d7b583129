/*
 * Sets the text state to an empty string after waiting 2000 ms.
 */
package app.flash.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedResetCoroutine(private val text: MutableState<String>) {
    suspend fun run() {
        delay(2000)
        text.value = ""
    }
}
