package com.ralvavo.data.local.dao

import com.ralvavo.data.local.entity.ChangeEntity

interface ChangeDao {
    suspend fun insert(change: ChangeEntity): Long

    suspend fun getUnsynced(): List<ChangeEntity>

    suspend fun getUnsyncedEntityIds(): List<String>

    /**
     * The result is a count of pending create rows, not a flag; any value above zero means one is
     * still unsynced.
     */
    suspend fun hasUnsyncedCreate(entityId: String): Int

    suspend fun markSynced(changeId: Long, syncedAt: String)

    /**
     * Mark multiple change entries as synced, but only if created at or before the given timestamp.
     */
    suspend fun markSyncedForEntities(entityIds: List<String>, syncedAt: String, beforeTimestamp: String): Int

    /**
     * Rows whose synced_at is NULL never match, so only synced rows are removed.
     */
    suspend fun purgeOldSynced(beforeTimestamp: String): Int
}
