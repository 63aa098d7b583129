package app.notes.ui

import ai.chat.AiConfig
import ai.chat.TodoExtractor
import app.todo.TodoService

/**
 * 追加笔记待办。提取待办并逐条创建 Todo。
 */
private suspend fun AppendNoteItemsJob(todoService: TodoService, noteId: String, edit: androidx.compose.runtime.MutableState<AiConfig>) {
    val todos = TodoExtractor.extractTodos(noteId, edit.value)
    for (todo in todos) {
        todoService.createTodo(sourceNoteId = noteId, description = todo.text, completed = if (todo.checked) 1 else 0)
    }
}
