package app.notes.ui

import androidx.compose.runtime.MutableState
import app.sync2.NotesViewModel
import com.ralvavo.data.model.FlashItem

/** Saves the pinned (mode 0) or favorite flag of the shown note and updates the held copy. */
class NoteFlagUpdater(private val f: Int, private val f2: NotesViewModel, private val f3: MutableState<FlashItem?>) : (String, Boolean) -> Unit {
    override fun invoke(p1: String, p2: Boolean) {
        // Without a held note, nothing is saved.
        val item = f3.value ?: return
        // Every other field comes from the held copy, so only the flag p2 changes. Tags are saved
        // comma-joined.
        val title = item.title; val content = item.content; val tags = item.tags.joinToString(",")
        when (f) {
            0 -> { f2.saveNote(p1, title, content, tags, p2, item.isFavorite); f3.value = item.copy(isPinned = p2) }
            else -> { f2.saveNote(p1, title, content, tags, item.isPinned, p2); f3.value = item.copy(isFavorite = p2) }
        }
    }
}
