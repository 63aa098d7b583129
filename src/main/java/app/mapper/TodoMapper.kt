package app.mapper

import app.audio.DateParser
import com.ralvavo.data.local.entity.TodoEntity
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import com.ralvavo.data.model.ItemStatus

/** A stored todo as the list item the screens show; its id is the sync id. */
fun TodoEntity.toFlashItem(): FlashItem = FlashItem(
    id = syncId,
    content = content,
    type = FlashType.TODO,
    createdAt = DateParser.parseAutoDate(createdAt),
    updatedAt = DateParser.parseAutoDate(updatedAt),
    status = if (isCompleted == 1) ItemStatus.COMPLETED else ItemStatus.ACTIVE,
    description = description,
    tags = if (tags.isBlank()) emptyList() else tags.split(",").map { it.trim() }.filter { it.isNotEmpty() },
    dueDate = dueDate?.takeIf { it.isNotBlank() }?.let { DateParser.parseAutoDate(it) },
    dueDateRaw = dueDate,
    hasTime = hasTime == 1,
    isImportant = isImportant == 1,
    isUrgent = isUrgent == 1,
    repeatType = repeatType,
    repeatInterval = repeatInterval,
    repeatDays = repeatDays,
    parentId = parentTodoId,
    completedAt = completedAt?.let { DateParser.parseAutoDate(it) },
    completions = completions,
)
