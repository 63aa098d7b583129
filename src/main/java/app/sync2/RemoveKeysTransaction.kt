/*
 * Runs removeKeysJob in one Room transaction; a failure undoes all earlier restores.
 */
package app.sync2

import androidx.room.withTransaction

internal suspend fun TodoViewModel.removeKeysTransaction(keys: Set<String>) {
    database.value.withTransaction {
        removeKeysJob(keys)
    }
}
