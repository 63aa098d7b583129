/*
 * Shows a short deleted-note snackbar with an undo action. Only if undo is tapped does it run
 * TagCleanupRunner on this note's key, with failures reported under a restore-failed message.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import app.sync2.NotesViewModel
import app.sync2.TagCleanupRunner

/**
 * 撤销删除笔记操作。
 */
class UndoDeleteNoteAction(
    private val snackbarHostState: SnackbarHostState,
    private val notifier: NotesViewModel,
    private val noteKey: String,
) {
    suspend operator fun invoke() {
        val result = snackbarHostState.showSnackbar("已删除笔记", actionLabel = "撤销", duration = SnackbarDuration.Short)
        if (result == SnackbarResult.ActionPerformed) {
            val keys = setOf(noteKey)
            notifier.runWithErrorReport("恢复笔记失败") { TagCleanupRunner(notifier, keys).run() }
        }
    }
}
