package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun ToggleCollapseJob(isExpanded: Boolean, controller: LazyListState, targetIndex: Int) {
    // Same dispatch as ExpandOrCollapseJob: true glides to the row, false jumps there.
    if (isExpanded) controller.animateScrollToItem(targetIndex) else controller.scrollToItem(targetIndex)
}
