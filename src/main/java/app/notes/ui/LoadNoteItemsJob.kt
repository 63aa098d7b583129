package app.notes.ui

import ai.chat.AiConfig
import ai.chat.TodoExtractor
import app.todo.TodoService

/**
 * 加载笔记待办。调用 todoService 创建 Todo；未提取到待办时直接创建一条。
 */
private suspend fun LoadNoteItemsJob(todoService: TodoService, edit: androidx.compose.runtime.MutableState<AiConfig>, noteId: String) {
    val todos = TodoExtractor.extractTodos(noteId, edit.value)
    if (todos.isNotEmpty()) {
        for (todo in todos) {
            todoService.createTodo(
                sourceNoteId = noteId,
                description = todo.text,
                completed = if (todo.checked) 1 else 0,
            )
        }
    } else {
        // Only sourceNoteId is passed here, so every other field takes createTodo's default value.
        todoService.createTodo(sourceNoteId = noteId)
    }
}
