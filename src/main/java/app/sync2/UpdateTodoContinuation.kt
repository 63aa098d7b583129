package app.sync2

import app.notes.TodoRepository

internal suspend fun updateTodo(
    todoRepository: TodoRepository,
    syncId: String,
    content: String,
    tags: String,
    priority: Int,
    sortOrder: Int,
    repeatInterval: Int,
    description: String,
    repeatType: String,
    hasTime: Int,
    repeatDays: String,
    dueDate: String?,
) {
    // Starting from the stored row keeps any field not passed here unchanged.
    val existing = todoRepository.todoDao.getBySyncId(syncId) ?: return
    val repeatEnabled = if (repeatType != "none") 1 else 0
    // Here priority fills isImportant and sortOrder fills isUrgent.
    todoRepository.updateTodo(
        existing.copy(
            content = content,
            tags = tags,
            isImportant = priority,
            isUrgent = sortOrder,
            repeatInterval = repeatInterval,
            description = description,
            repeatType = repeatType,
            repeatDays = repeatDays,
            dueDate = dueDate,
            hasTime = hasTime,
            isRecurring = repeatEnabled,
        ),
    )
}
