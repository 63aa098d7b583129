/*
 * Runs SafeCallCoroutine on Dispatchers.IO, then, back on the caller's dispatcher, clears the
 * loading flag before storing the Boolean-and-message result. The result is cast unchecked to that
 * pair.
 */
package app.notes.ui

import ai.chat.VolcConfig
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadDataCoroutine(
    private val repository: VolcConfig,
    private val loadingState: MutableState<Boolean>,
    private val resultState: MutableState<Pair<Boolean, String>?>
) {

    suspend fun run() {
        val result = withContext(Dispatchers.IO) { SafeCallCoroutine(repository, null).invoke(this, null) as Pair<Boolean, String> }
        loadingState.value = false
        resultState.value = result
    }
}
