/*
 * Holds one item as an immutable value; only content, type and createdAt must be given, and every
 * other field falls back to a default.
 */
package com.ralvavo.data.model

import java.util.UUID

/**
 * Each construction without an id draws a fresh random UUID, so two items built from otherwise
 * equal arguments are not equal under the generated equals; updatedAt starts at createdAt, and
 * copy keeps the id unless one is passed.
 */
data class FlashItem(
    val id: String = UUID.randomUUID().toString(),
    val content: String,
    val type: FlashType,
    val createdAt: Long,
    val updatedAt: Long = createdAt,
    val status: ItemStatus = ItemStatus.ACTIVE,
    val title: String = "",
    val description: String = "",
    val tags: List<String> = emptyList(),
    val isPinned: Boolean = false,
    val isFavorite: Boolean = false,
    val noteType: String = "markdown",
    val dueDate: Long? = null,
    val dueDateRaw: String? = null,
    val hasTime: Boolean = false,
    val isImportant: Boolean = false,
    val isUrgent: Boolean = false,
    val repeatType: String = "none",
    val repeatInterval: Int = 1,
    val repeatDays: String = "",
    val parentId: String? = null,
    val completedAt: Long? = null,
    val completions: String = "[]"
)
