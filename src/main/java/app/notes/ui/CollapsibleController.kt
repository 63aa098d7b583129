package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * Brings a row of a list to the list's top, through [DispatchLauncher] (kind 0 toggleCollapse,
 * any other kind expandOrCollapseNote): gliding there when [animate] holds, at once otherwise.
 */
class CollapsibleController(private val listState: LazyListState) {
    suspend fun toggleCollapse(index: Int, animate: Boolean) = ToggleCollapseJob(animate, listState, index)

    suspend fun expandOrCollapseNote(index: Int, animate: Boolean) = ExpandOrCollapseJob(animate, listState, index)
}
