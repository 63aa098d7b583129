package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * True glides to the row (animateScrollToItem), false jumps there (scrollToItem), both with the same index.
 */
internal suspend fun ExpandOrCollapseJob(isExpand: Boolean, controller: LazyListState, index: Int) {
    if (isExpand) controller.animateScrollToItem(index) else controller.scrollToItem(index)
}
