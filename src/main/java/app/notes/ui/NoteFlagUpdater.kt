package app.notes.ui

import androidx.compose.runtime.MutableState
import app.sync2.NotesViewModel
import com.ralvavo.data.model.FlashItem

/** Saves the pinned (mode 0) or favorite flag of the shown note and updates the held copy. */
class NoteFlagUpdater(private val mode: Int, private val viewModel: NotesViewModel, private val shownNote: MutableState<FlashItem?>) : (String, Boolean) -> Unit {
    override fun invoke(syncId: String, flag: Boolean) {
        // Without a held note, nothing is saved.
        val item = shownNote.value ?: return
        // Every other field comes from the held copy, so only the flag changes. Tags are saved
        // comma-joined.
        val title = item.title; val content = item.content; val tags = item.tags.joinToString(",")
        when (mode) {
            0 -> { viewModel.saveNote(syncId, title, content, tags, flag, item.isFavorite); shownNote.value = item.copy(isPinned = flag) }
            else -> { viewModel.saveNote(syncId, title, content, tags, item.isPinned, flag); shownNote.value = item.copy(isFavorite = flag) }
        }
    }
}
