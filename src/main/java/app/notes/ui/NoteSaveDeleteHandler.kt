package app.notes.ui

import app.sync2.NotesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState
import app.sync2.NoteSaveBlock

/** Creates (mode 0) or deletes a note, then reports the result in the snackbar host. */
class NoteSaveDeleteHandler(private val f: Int, private val f2: NotesViewModel, private val f3: CoroutineScope, private val f4: SnackbarHostState) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Every mode other than 0 deletes. The message coroutine is launched in f3, so invoke
        // returns without waiting for it.
        when (f) {
            0 -> { f2.createNote(p1)
                f3.launch { NoteCreatedToast(f4).run(this) }
            }
            else -> { f2.runWithErrorReport("删除笔记失败") { NoteSaveBlock(f2, p1)() }
                f3.launch { UndoDeleteNoteAction(f4, f2, p1)() }
            }
        }
    }
}
