package app.notes.ui

import app.sync2.NotesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState
import app.sync2.NoteSaveBlock

/** Creates (mode 0) or deletes a note, then reports the result in the snackbar host. */
class NoteSaveDeleteHandler(private val mode: Int, private val viewModel: NotesViewModel, private val scope: CoroutineScope, private val snackbar: SnackbarHostState) : (String) -> Unit {
    override fun invoke(contentOrId: String) {
        // Every mode other than 0 deletes. The message coroutine is launched in scope, so invoke
        // returns without waiting for it.
        when (mode) {
            0 -> { viewModel.createNote(contentOrId)
                scope.launch { NoteCreatedToast(snackbar).run(this) }
            }
            else -> { viewModel.runWithErrorReport("删除笔记失败") { NoteSaveBlock(viewModel, contentOrId)() }
                scope.launch { UndoDeleteNoteAction(snackbar, viewModel, contentOrId)() }
            }
        }
    }
}
