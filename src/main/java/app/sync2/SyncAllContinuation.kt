/*
 * Deletes the note for each id in the set, one repository call per id.
 */
package app.sync2

internal suspend fun syncAll(repository: NotesViewModel, ids: Set<String>) {
    ids.forEach { id -> repository.repository.deleteNote(id) }
}
