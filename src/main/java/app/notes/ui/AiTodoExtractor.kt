/*
 * Uses AI to pull to-do items out of a piece of text with the current AI settings. It creates one
 * to-do per extracted item through the view model, then shows a snackbar with the count if any
 * items were found.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import ai.chat.AiConfig
import ai.chat.TodoExtractor
import app.sync2.TodoViewModel

class AiTodoExtractor(
    private val listSink: TodoViewModel,
    private val messageSink: SnackbarHostState,
    private val valueState: MutableState<AiConfig>,
    private val text: String,
) {
    suspend fun run() {
        val todos = TodoExtractor.extractTodos(text, valueState.value)
        for (item in todos) {
            // The item's Boolean hasTime flag is passed on as the integer 1 or 0.
            listSink.createTodo(
                content = item.content,
                dueDate = item.due,
                hasTime = if (item.hasTime) 1 else 0,
            )
        }
        if (!todos.isEmpty()) {
            messageSink.showSnackbar("AI 从语音中提取了 ${todos.size} 条待办")
        }
    }
}
