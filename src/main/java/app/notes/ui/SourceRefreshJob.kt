/*
 * Calls refreshSource with the stored pager state and index when run is invoked from a coroutine.
 */
package app.notes.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.pager.PagerState as CoroutineHandler

class SourceRefreshJob(private val sourceLabel: CoroutineHandler, private val index: Int) {
  suspend fun run(scaler: CoroutineScope) {
    refreshSource(this.sourceLabel, index)
  }
}
