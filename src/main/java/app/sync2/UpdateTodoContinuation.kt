package app.sync2

import app.notes.TodoRepository

internal suspend fun updateTodo(
    todoRepository: TodoRepository,
    id: String,
    content: String,
    tags: String,
    priority: Int,
    sortOrder: Int,
    reminder: Int,
    description: String,
    repeatType: String,
    status: Int,
    repeatDays: String,
    dueDate: String?,
) {
    // An unknown sync id returns silently, so nothing is created or updated.
    val existing = todoRepository.todoDao.getBySyncId(id) ?: return
    // repeatEnabled is always derived from repeatType, so any value other than "none" turns
    // repeating on.
    val repeatEnabled = if (repeatType != "none") 1 else 0
    todoRepository.updateTodo(
        existing.copy(
            content = content,
            tags = tags,
            priority = priority,
            sortOrder = sortOrder,
            reminder = reminder,
            description = description,
            repeatType = repeatType,
            repeatDays = repeatDays,
            dueDate = dueDate,
            status = status,
            repeatEnabled = repeatEnabled,
        ),
    )
}
