package com.ralvavo.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per recorded change; id autogenerates, so rows insert with id 0.
 */
@Entity(tableName = "changes")

data class ChangeEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val entityType: String,
    val entityId: String,
    val operation: String,
    val changeData: String? = null,
    val deviceId: String? = null,
    val createdAt: String = "",
    val synced: Int = 0,
    val syncedAt: String? = null
)
