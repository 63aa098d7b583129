package app.notes.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import app.sync2.TagCleanupRunner
import app.sync2.removeKeysTransaction
import app.sync2.NotesViewModel
import app.sync2.TodoViewModel

internal suspend fun DeleteUndoJob(
    snackbarHostState: SnackbarHostState,
    snapshotSize: Int,
    viewModel: NotesViewModel,
    snapshotKeys: Set<String>,
    todoRepository: TodoViewModel,
    snapshotTodoKeys: Set<String>
) {
    val message = "已删除 $snapshotSize 项"
    val result = snackbarHostState.showSnackbar(
        message = message,
        actionLabel = "撤销",
        duration = SnackbarDuration.Short
    )
    // A timeout or dismissal returns Dismissed, and then neither step runs.
    if (result == SnackbarResult.ActionPerformed) {
        viewModel.runWithErrorReport("恢复笔记失败") {
            TagCleanupRunner(viewModel, snapshotKeys).run()
        }

        todoRepository.runSafely("恢复待办失败") {
            todoRepository.removeKeysTransaction(snapshotTodoKeys)
        }
    }
}
