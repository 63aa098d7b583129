/*
 * Passes all six arguments unchanged, and in the same order, to the view model's saveNote.
 */
package app.notes.ui

import app.sync2.NotesViewModel as NoteEditorViewModel

class NoteSaveHandler(
    private val viewModel: NoteEditorViewModel,
) : (String, String, String, String, Boolean, Boolean) -> Unit {
    override fun invoke(syncId: String, title: String, content: String, tags: String, firstOption: Boolean, secondOption: Boolean): Unit = viewModel.saveNote(syncId, title, content, tags, firstOption, secondOption)
}
