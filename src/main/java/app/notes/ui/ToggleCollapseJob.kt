package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState as v_2

internal suspend fun ToggleCollapseJob(isExpanded: Boolean, controller: v_2, targetIndex: Int) {
    // Same dispatch as ExpandOrCollapseJob: true glides to the row, false jumps there.
    if (isExpanded) controller.animateScrollToItem(targetIndex) else controller.scrollToItem(targetIndex)
}
