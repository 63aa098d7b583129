package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import ai.chat.AiConfig
import ai.chat.TodoExtractor
import app.sync2.TodoViewModel

suspend fun AiTodoExtractJob(
    text: String,
    snackbarHost: SnackbarHostState,
    aiCfg: MutableState<AiConfig>,
    repository: TodoViewModel,
) {
    val items = TodoExtractor.extractTodos(text, aiCfg.value)
    for (item in items) {
        // createTodo takes hasTime as an Int, so true becomes 1 and false 0.
        repository.createTodo(
            content = item.content,
            dueDate = item.due,
            hasTime = if (item.hasTime) 1 else 0,
        )
    }
    if (items.isNotEmpty()) {
        snackbarHost.showSnackbar("AI 提取了 ${items.size} 条待办")
    }
}

/** The same job on the todo view model, as EditorActions calls it for a voice transcript. */
suspend fun TodoViewModel.CreateTodosFromAiJob(snackbarHost: SnackbarHostState, aiCfg: MutableState<AiConfig>, text: String) =
    AiTodoExtractJob(text, snackbarHost, aiCfg, this)
