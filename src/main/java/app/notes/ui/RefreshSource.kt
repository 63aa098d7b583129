package app.notes.ui

import androidx.compose.foundation.pager.PagerState

/** Shows page [index] of the pager at once, without the scroll animation. */
suspend fun refreshSource(pager: PagerState, index: Int) {
    pager.scrollToPage(index)
}
