package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import app.sync2.NotesViewModel
import app.sync2.TodoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchCollectorsCoroutine(
    private val scope: CoroutineScope,
    private val stateSource: NotesViewModel,
    private val sink: SnackbarHostState,
    private val flow: TodoViewModel
) {

    /**
     * Starts both collectors concurrently and returns at once. Both write into sink and are
     * cancelled together with scope.
     */
    fun run() {
        scope.launch { TodoFlowCollector(stateSource, sink) }
        scope.launch { CollectListCoroutine(flow, sink).run() }
    }
}
