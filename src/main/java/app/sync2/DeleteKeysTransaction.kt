/*
 * Runs deleteKeysJob in one Room transaction, so a failure rolls back every earlier delete.
 */
package app.sync2

import androidx.room.withTransaction

internal suspend fun TodoViewModel.deleteKeysTransaction(keys: Set<String>) {
    database.value.withTransaction {
        deleteKeysJob(keys)
    }
}
