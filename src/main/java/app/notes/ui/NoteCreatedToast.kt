package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/** The message NoteSaveDeleteHandler shows once it has created a note (as createdMessageCoroutine does for a todo). */
class NoteCreatedToast(private val host: SnackbarHostState) {
    suspend fun run(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        host.showSnackbar("已创建笔记")
    }
}
