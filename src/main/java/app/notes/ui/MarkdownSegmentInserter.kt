package app.notes.ui

import ai.chat.TodoExtractor
import androidx.compose.runtime.MutableState
import settings.AppSettings as AssistantConfig
import kotlinx.coroutines.CoroutineScope
import app.sync2.TodoViewModel as FlashViewModel

class MarkdownSegmentInserter(
    private val editor: FlashViewModel,
    private val useI18n: MutableState<Any?>,
    private val rawText: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if useI18n.value is not an AssistantConfig.
        val segments = TodoExtractor.extractTodos(rawText, (useI18n.value as AssistantConfig).config)
        // Segments are added in split order, each with its due date and with its time flag as 1 or
        // 0.
        if (segments.isNotEmpty()) {
            for (segment in segments) {
                editor.createTodo(segment.content, dueDate = segment.due, hasTime = if (segment.hasTime) 1 else 0)
            }
        } else {
            // Nothing was split out: add the text as a single item.
            editor.createTodo(rawText)
        }
    }
}
