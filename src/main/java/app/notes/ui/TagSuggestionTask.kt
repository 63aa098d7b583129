/*
 * Starts automatic tagging after a 5-second pause. It runs only when AI is enabled, an API key is
 * set and some flash or pending item has no tags.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import ai.chat.AiConfig
import app.sync2.AutoTagRunner
import app.sync2.NotesViewModel
import com.ralvavo.data.model.FlashItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun TagSuggestionTask(
    viewModel: NotesViewModel,
    existingTags: List<String>,
    aiEnabled: MutableState<Boolean>,
    aiConfig: MutableState<AiConfig>,
    flashTags: MutableState<List<FlashItem>>,
    pendingTags: MutableState<List<FlashItem>>
) {
    val enabled = aiEnabled.value
    if (!enabled) return
    val config = aiConfig.value
    if (config.apiKey.isBlank()) return
    val flashHasEmpty = flashTags.value.any { it.tags.isEmpty() }
    val pendingHasEmpty = pendingTags.value.any { it.tags.isEmpty() }
    if (!flashHasEmpty && !pendingHasEmpty) return
    // After the delay, AI enablement, the API key and the loading flag are checked again, but the
    // empty-tag check is not repeated.
    delay(5000L)
    val runnerValue = aiConfig.value
    if (aiEnabled.value && runnerValue.apiKey.isNotBlank() && !viewModel.mutableLoading.value) {
        // Launched in viewModelScope, so the run is tied to the view model rather than to this
        // coroutine.
        viewModel.viewModelScope.launch {
            AutoTagRunner(viewModel, runnerValue, existingTags).run()
        }
    }
}
