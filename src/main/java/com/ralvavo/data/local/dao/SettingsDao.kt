/*
 * Settings storage keyed by String: upsert takes a whole SettingsEntity, delete and getValue take
 * a key, and all rows come as a Flow or a list.
 */
package com.ralvavo.data.local.dao

import com.ralvavo.data.local.entity.SettingsEntity
import kotlinx.coroutines.flow.Flow

interface SettingsDao {
    suspend fun upsert(setting: SettingsEntity)

    suspend fun delete(key: String)

    fun getAll(): Flow<List<SettingsEntity>>

    suspend fun getAllList(): List<SettingsEntity>

    suspend fun getValue(key: String): String?
}
