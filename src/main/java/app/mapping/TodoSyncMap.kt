package app.mapping

import app.audio.DateParser
import com.ralvavo.data.local.entity.TodoEntity

/**
 * A todo as one entry of the synced todos.json: snake_case keys, times as epoch ms, absent values
 * left out. The inverse of SyncEngine.todoFromMap. The device-local row id is not part of it, so
 * two devices holding the same todos write the same map.
 */
fun TodoEntity.toSyncMap(): Map<String, Any?> {
    val map = linkedMapOf<String, Any?>(
        "id" to syncId,
        "sync_id" to syncId,
        "content" to content,
        "description" to description,
        "tags" to tags,
        "is_completed" to isCompleted,
        "is_important" to isImportant,
        "is_urgent" to isUrgent,
        "due_date" to dueDate,
        "end_date" to endDate,
        "item_type" to itemType,
        "has_time" to hasTime,
        "focus_time_seconds" to focusTimeSeconds,
        "repeat_type" to repeatType,
        "repeat_days" to repeatDays,
        "repeat_interval" to repeatInterval,
        "next_due_date" to nextDueDate,
        "is_recurring" to isRecurring,
        "parent_todo_id" to parentTodoId,
        "completions" to completions,
        "is_deleted" to isDeleted,
        "deleted_at" to deletedAt?.let { DateParser.parseIsoDate(it) },
        "created_at" to DateParser.parseIsoDate(createdAt),
        "updated_at" to DateParser.parseIsoDate(updatedAt),
        "completed_at" to completedAt?.let { DateParser.parseIsoDate(it) }
    )
    return map.filterValues { it != null }
}
