package app.sync2

import androidx.room.withTransaction

class NoteSyncUpdateRunner(private val repository: NotesViewModel, private val syncIds: Set<String>, private val syncFlag: Boolean) {
    suspend operator fun invoke() {
        val database = repository.database
        // All lookups and updates share one Room transaction, so an exception rolls back every
        // favourite change.
        database.withTransaction {
            syncIds.forEach { syncId ->
                val entity = repository.repository.noteDao.getBySyncId(syncId)
                // Sync ids with no stored note are skipped.
                if (entity != null) {
                    val updatedEntity = entity.copy(
                        isFavorite = if (syncFlag) 1 else 0
                    )
                    repository.repository.updateNote(updatedEntity)
                }
            }
        }
    }
}
