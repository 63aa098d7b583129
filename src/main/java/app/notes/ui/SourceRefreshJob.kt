package app.notes.ui

import kotlinx.coroutines.CoroutineScope

class SourceRefreshJob(private val sourceLabel: CoroutineHandler, private val index: Int) {
  suspend fun run(scaler: CoroutineScope) {
    // Uses the handler and index fixed at construction; the scope is not read.
    refreshSource(this.sourceLabel, index)
  }
}
