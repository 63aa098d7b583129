/*
 * Wraps the note and change tables so each local create, update, delete or restore writes the note
 * row and then appends a change record keyed by the note's sync id. Each of these takes one
 * timestamp and uses it for both writes, so the row and its record agree. Reads pass straight to
 * the note table.
 */
package app.notes

import app.audio.DateParser
import com.ralvavo.data.local.dao.ChangeDao
import com.ralvavo.data.local.dao.NoteDao
import com.ralvavo.data.local.entity.ChangeEntity
import com.ralvavo.data.local.entity.NoteEntity
import java.util.UUID

class NoteRepository(
    val noteDao: NoteDao,
    private val changeDao: ChangeDao,
    private val userId: String?
) {

    suspend fun createNote(title: String, body: String, folder: String): NoteEntity {
        val now = DateParser.formatNow()
        val note = NoteEntity(
            syncId = UUID.randomUUID().toString(),
            title = title,
            content = body,
            tags = folder,
            createdAt = now,
            updatedAt = now
        )
        val id = noteDao.insert(note)
        logChange(note.syncId, "create", now)
        // The generated row id comes back from insert, and the copy carries it because the note
        // built here was given no id.
        return note.copy(id = id)
    }

    suspend fun updateNote(note: NoteEntity) {
        val now = DateParser.formatNow()
        noteDao.update(note.copy(updatedAt = now))
        logChange(note.syncId, "update", now)
    }

    suspend fun deleteNote(syncId: String) {
        val now = DateParser.formatNow()
        noteDao.softDelete(syncId, now, now)
        logChange(syncId, "delete", now)
    }

    suspend fun restoreNote(syncId: String) {
        val now = DateParser.formatNow()
        noteDao.restore(syncId, now)
        // A restore is logged as an update rather than as an operation of its own.
        logChange(syncId, "update", now)
    }

    suspend fun getBySyncId(syncId: String): NoteEntity? = noteDao.getBySyncId(syncId)

    suspend fun getAllIncludingDeleted(): List<NoteEntity> = noteDao.getAllIncludingDeleted()

    suspend fun getAllActiveList(): List<NoteEntity> = noteDao.getAllActiveList()

    /** Writes the row as given, with no change record: sync uses it for notes that came from the server. */
    suspend fun insert(note: NoteEntity): Long = noteDao.insert(note)

    /**
     * The record's device id is filled from userId, which may be null.
     */
    private suspend fun logChange(syncId: String, operation: String, timestamp: String) {
        changeDao.insert(ChangeEntity(
            entityType = "note",
            entityId = syncId,
            operation = operation,
            deviceId = userId,
            createdAt = timestamp
        ))
    }
}
