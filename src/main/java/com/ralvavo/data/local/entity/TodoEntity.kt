package com.ralvavo.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on syncId allows only one row per sync identity, so SQLite rejects a second row
 * with the same syncId.
 */
@Entity(
    tableName = "todos",
    indices = [
        Index(value = ["syncId"], unique = true),
        Index(value = ["isCompleted"]),
        Index(value = ["dueDate"]),
        Index(value = ["isDeleted"]),
        Index(value = ["updatedAt"])
    ]
)
data class TodoEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val syncId: String,
    val content: String,
    val description: String = "",
    val tags: String = "",
    val isCompleted: Int = 0,        // SQLite 布尔值
    val isImportant: Int = 0,        // 重要
    val isUrgent: Int = 0,           // 紧急
    val dueDate: String? = null,     // 日期
    val endDate: String? = null,     // 事件结束日期
    val itemType: String = "todo",
    val hasTime: Int = 0,            // 是否设置了具体时间
    val focusTimeSeconds: Int = 0,   // 已累计专注时长（秒）
    val repeatType: String = "none",
    val repeatDays: String = "",
    val repeatInterval: Int = 1,     // 每 N 天/周/月
    val nextDueDate: String? = null, // 下一个重复任务日期
    val isRecurring: Int = 0,        // 是否为重复任务
    val parentTodoId: String? = null,// 父任务 ID
    val completions: String = "[]",  // JSON 数组，完成状态历史
    val isDeleted: Int = 0,          // 软删除标记
    val deletedAt: String? = null,   // 删除时间
    val createdAt: String = "",
    val updatedAt: String = "",
    val completedAt: String? = null
)
