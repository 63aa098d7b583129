/*
 * Collects the view model's eventFlow into a StringEmitter bound to the snackbar state, and
 * suspends for as long as collection runs.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import app.sync2.TodoViewModel

internal class CollectListCoroutine(
    private val flow: TodoViewModel,
    private val items: SnackbarHostState
) {

    suspend fun run() {
        flow.eventFlow.collect(StringEmitter(items, 1))
    }
}
