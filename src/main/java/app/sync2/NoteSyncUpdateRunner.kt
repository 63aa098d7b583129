package app.sync2

import androidx.room.withTransaction

class NoteSyncUpdateRunner(private val repository: NotesViewModel, private val syncIds: Set<String>, private val syncFlag: Boolean) {
    suspend operator fun invoke() {
        val database = repository.getDatabase()
        // All lookups and updates share one Room transaction, so an exception rolls back every
        // archived change.
        database.withTransaction {
            syncIds.forEach { syncId ->
                val entity = repository.getRepository().noteDao.getBySyncId(syncId)
                // Sync ids with no stored note are skipped.
                if (entity != null) {
                    val updatedEntity = entity.copy(
                        isArchived = syncFlag
                    )
                    repository.getRepository().updateNote(updatedEntity)
                }
            }
        }
    }
}
