/*
 * Deletes the note with noteId through the view model's repository when invoked.
 */
package app.sync2

class NoteSaveBlock(private val repository: NotesViewModel, private val noteId: String) {
    suspend operator fun invoke() {
        repository.repository.deleteNote(noteId)
    }
}
