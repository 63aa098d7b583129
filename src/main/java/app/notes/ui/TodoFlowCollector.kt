/*
 * Suspends collecting statusEventsFlow, feeding each event to a StringEmitter built on the
 * snackbar host.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import app.sync2.NotesViewModel

suspend fun TodoFlowCollector(
    repository: NotesViewModel,
    snackbarHost: SnackbarHostState,
) {
    repository.statusEventsFlow.collect(StringEmitter(snackbarHost, 0))
}
