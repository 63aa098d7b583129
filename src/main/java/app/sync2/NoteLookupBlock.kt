/*
 * Creates one note through the repository, with syncId as its only non-empty argument.
 */
package app.sync2

class NoteLookupBlock(private val repository: NotesViewModel, private val syncId: String) {
    suspend operator fun invoke() {
        repository.repository.createNote("", syncId, "")
    }
}
