package com.ralvavo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// Room entity for locally stored notes.

@Entity(tableName = "notes")

data class NoteEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val syncId: String,
    val title: String = "",
    val content: String = "",
    val tags: String = "",
    val category: String = "default",
    val isPinned: Int = 0,
    val isFavorite: Int = 0,
    val isDeleted: Int = 0,
    val noteType: String = "markdown",
    val createdAt: String = "",
    val updatedAt: String = "",
    val deletedAt: String? = null
)
