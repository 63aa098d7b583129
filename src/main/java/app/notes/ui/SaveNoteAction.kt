/*
 * Serves as a suspend (CoroutineScope) -> Unit value that shows one fixed snackbar message on each
 * call.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class SaveNoteAction(
	private val snackbarState : SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
	override suspend operator fun invoke(scope: CoroutineScope)
	{
		snackbarState.showSnackbar("已保存为笔记")
	}
}
