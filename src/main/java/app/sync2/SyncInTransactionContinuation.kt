/*
 * Runs syncAll's deletes inside one Room transaction, so they commit or roll back together.
 */
package app.sync2

import androidx.room.withTransaction

internal suspend fun syncInTransaction(repository: NotesViewModel, ids: Set<String>) {
    val db = repository.database
    db.withTransaction {
        syncAll(repository, ids)
    }
}
