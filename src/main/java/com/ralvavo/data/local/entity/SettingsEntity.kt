/*
 * Room row for the settings table, storing each value as text beside a type label, a description
 * and timestamp strings.
 */
package com.ralvavo.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "settings",
    indices = [Index(value = ["key"], unique = true)]
)
data class SettingsEntity(
    @PrimaryKey
    val key: String,
    val value: String,
    val type: String = "string",
    val description: String = "",
    val createdAt: String = "",
    val updatedAt: String = ""
)
