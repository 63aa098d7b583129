/*
 * Runs the AI auto-tagging task on the IO dispatcher and puts its results ahead of the view
 * model's note list. It sets the shared loading flag for the length of the work. Any exception,
 * including a failed cast of the lazy value, becomes a status message instead of being thrown.
 */
package app.sync2

import app.notes.TodoRepository
import ai.chat.AiConfig
import ai.chat.AutoTagRunner as AutoTagTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoTagRunner(
    val viewModel: NotesViewModel,
    val speechInput: AiConfig,
    val tagNames: List<String>,
) {

    suspend fun run() {
        viewModel.mutableLoading.value = true
        try {
            val existingTodos = viewModel.syncStatusLazy.value as TodoRepository
            val tagged = withContext(
                Dispatchers.IO,
            ) { AutoTagTask(speechInput, viewModel.repository, existingTodos, tagNames).run() }
            if (tagged.isNotEmpty()) {
                // Only the first 50 current notes are kept behind the new ones, so 3 tagged plus
                // 80 existing gives 53 entries.
                viewModel.mutableNotes.value = tagged + viewModel.mutableNotes.value.take(50)
            }
        } catch (error: Exception) {
            viewModel.statusEvents.tryEmit("自动标签失败: ${error.localizedMessage ?: "未知错误"}")
        } finally {
            viewModel.mutableLoading.value = false
        }
    }
}
