package app.notes

import app.audio.DateParser
import app.audio.RepeatFormat
import com.ralvavo.data.local.dao.ChangeDao
import com.ralvavo.data.local.dao.TodoDao
import com.ralvavo.data.local.entity.ChangeEntity
import com.ralvavo.data.local.entity.TodoEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TodoRepository(
    val todoDao: TodoDao,
    private val changeDao: ChangeDao,
    private val deviceId: String
) {
    suspend fun createTodo(content: String, tags: String, isImportant: Int, isUrgent: Int = 0, dueDate: String? = null, hasTime: Int = 0, description: String = "", repeatType: String = "none", repeatInterval: Int = 1, repeatDays: String = "", parentTodoId: String? = null): TodoEntity {
        val now = DateParser.formatNow()
        val syncId = UUID.randomUUID().toString()
        val todo = TodoEntity(
            syncId = syncId, content = content, description = description, tags = tags,
            isCompleted = 0, isImportant = isImportant, isUrgent = isUrgent, dueDate = dueDate,
            hasTime = hasTime, repeatType = repeatType, repeatDays = repeatDays,
            repeatInterval = repeatInterval,
            isRecurring = if (repeatType != "none") 1 else 0,
            parentTodoId = parentTodoId, createdAt = now, updatedAt = now
        )
        todoDao.insert(todo)
        recordChange(syncId, "create", now)
        return todo
    }

    suspend fun setTodoComplete(syncId: String, complete: Boolean) {
        val now = DateParser.formatNow()
        val todo = todoDao.getBySyncId(syncId) ?: return
        val due = todo.dueDate
        val repeat = todo.repeatType
        if (repeat != "none" && due != null && due.isNotBlank()) {
            val todayKey = RepeatFormat.todayKey()
            val dueDatePart = if (due.length >= 10) due.substring(0, 10) else due
            // Plain string comparison, so it orders dates correctly only when both sides use the
            // same fixed-width day form as the 10-character prefix.
            if (dueDatePart > todayKey) {
                // Future occurrence: nothing to do yet.
                return
            }
            // If a completion is already active, pressing again *cancels* it.
            val updates: Pair<String, String>
            // A second press on the same day undoes the first. It drops today's key and puts the
            // due date back on today.
            if (RepeatFormat.isDoneToday(todo.completions, todo.repeatType)) {
                // Cancel: remove today's completion and revert due_date to today.
                val arr = RepeatFormat.parseCompletions(todo.completions)
                arr.remove(todayKey)
                val arrJson = RepeatFormat.gson.toJson(arr)
                // Keep the time portion of the existing due_date if present.
                val existingTime = if (due.length > 10) due.substring(10) else ""
                val revertedDue = todayKey + existingTime
                updates = arrJson to revertedDue
            } else {
                val arr = RepeatFormat.parseCompletions(todo.completions)
                // The check keeps each day key in the list at most once.
                if (!arr.contains(todayKey)) arr.add(todayKey)
                val arrJson = RepeatFormat.gson.toJson(arr)

                val currentActual = due
                val currentActualDay = if (currentActual.length >= 10) currentActual.substring(0, 10) else currentActual
                val todayDay = RepeatFormat.todayKey()
                
                val safeDuePart = if (currentActualDay < todayDay) {
                    // If we're behind, advance relative to TODAY so we don't generate 100 catch-ups.
                    // e.g. if it was due 2 weeks ago and we complete today, next is 1 week from today.
                    val time = if (currentActual.length > 10) currentActual.substring(10) else ""
                    todayDay + time
                } else {
                    currentActual
                }

                val currentDue = safeDuePart
                val nextDue = RepeatFormat.nextDueDate(currentDue, todo.repeatType, todo.repeatInterval, todo.repeatDays)
                // If no next date can be worked out, the original due date is kept, not the one
                // moved to today.
                val updatedDue = nextDue ?: due
                
                updates = arrJson to updatedDue
            }
            // Prune completions older than 90 days
            val parsedArr = RepeatFormat.parseCompletions(updates.first)
            // An empty list is still stored as "[]" rather than left blank.
            val prunedJson = if (parsedArr.isNotEmpty()) {
                val cutoff = java.util.Calendar.getInstance().apply {
                    add(java.util.Calendar.DAY_OF_YEAR, -90)
                }
                val cutoffStr = RepeatFormat.dateFormat.format(cutoff.time)
                // This is a string comparison against the cutoff day, so day keys must share the
                // cutoff's format to be pruned correctly.
                parsedArr.removeAll { it < cutoffStr }
                RepeatFormat.gson.toJson(parsedArr)
            } else {
                "[]"
            }
            todoDao.updateCompletionsAndDue(syncId, prunedJson, updates.second, now)
        } else {
            val newStatus = if (complete) 1 else 0
            val completedAt = if (complete) now else null
            todoDao.toggleComplete(syncId, newStatus, completedAt, now)
        }
        recordChange(syncId, "update", now)
    }

    // Soft-delete todo and record change
    suspend fun deleteTodo(syncId: String) {
        val now = DateParser.formatNow()
        todoDao.softDelete(syncId, now, now)
        recordChange(syncId, "delete", now)
    }

    suspend fun updateTodo(todo: TodoEntity) {
        val now = DateParser.formatNow()
        val updated = todo.copy(updatedAt = now)   // copy() so we don't mutate the original
        todoDao.update(updated)
        recordChange(todo.syncId, "update", now)
    }

    suspend fun restoreTodo(syncId: String) {
        val now = DateParser.formatNow()
        todoDao.restore(syncId, now)
        recordChange(syncId, "update", now)   // restore as update in change log
    }

    suspend fun getBySyncId(syncId: String): TodoEntity? = todoDao.getBySyncId(syncId)

    suspend fun getAllIncludingDeleted(): List<TodoEntity> = todoDao.getAllIncludingDeleted()

    suspend fun getAllActiveList(): List<TodoEntity> = todoDao.getAllActiveList()

    /** Writes the row as given, with no change record: sync uses it for todos that came from the server. */
    suspend fun insert(todo: TodoEntity): Long = todoDao.insert(todo)

    fun search(query: String): Flow<List<TodoEntity>> = todoDao.search(query)

    /** Live todos carrying the tag, or a tag under it ("a" matches "a" and "a/b"). */
    fun searchByTagName(tag: String): Flow<List<TodoEntity>> = todoDao.getAllActive().map { todos ->
        todos.filter { todo -> todo.tags.split(",").map { it.trim() }.any { it == tag || it.startsWith("$tag/") } }
    }

    // Write a change entry for sync
    suspend fun recordChange(syncId: String, operation: String, payload: String) {
        val change = ChangeEntity(
            entityType = "todo",
            entityId = syncId,
            operation = operation,
            deviceId = deviceId,
            createdAt = payload
        )
        changeDao.insert(change)
    }
}
