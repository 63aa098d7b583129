/*
 * Calls restoreNote for each entry in tags inside one Room transaction, so a failure rolls back
 * every call.
 */
package app.sync2

import androidx.room.withTransaction

class TagCleanupRunner(
    val viewModel: NotesViewModel,
    val tags: Set<String>,
) {

    suspend fun run() {
        viewModel.database.withTransaction {
            tags.forEach { tag ->
                viewModel.repository.restoreNote(tag)
            }
        }
    }
}
