/*
 * Declares the note store's operations: reads as Flows that callers collect for updates or as
 * suspend one-shot lists, and suspend writes, with each note keyed by a String sync id and every
 * timestamp passed as a String.
 */
package com.ralvavo.data.local.dao

import com.ralvavo.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.Flow

interface NoteDao {
    fun getAll(): Flow<List<NoteEntity>>

    fun getAllActive(): Flow<List<NoteEntity>>

    suspend fun getAllActiveList(): List<NoteEntity>

    suspend fun getAllIncludingDeleted(): List<NoteEntity>

    suspend fun getBySyncId(syncId: String): NoteEntity?

    fun search(query: String): Flow<List<NoteEntity>>

    suspend fun insert(note: NoteEntity): Long

    suspend fun update(note: NoteEntity)

    suspend fun softDelete(syncId: String, deletedAt: String, updatedAt: String): Int

    suspend fun restore(syncId: String, updatedAt: String): Int

    suspend fun hardDelete(syncId: String): Int

    suspend fun purgeOldDeleted(beforeTimestamp: String): Int
}
