package app.notes.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopedLaunchCallback(
    private val mode: Int,
    private val handler: PagerState,
    private val scope: CoroutineScope,
) : (Int) -> Unit {

    override fun invoke(idx: Int) {
        // Mode 0 animates the pager to idx; any other value launches SourceRefreshJob. Each call starts
        // a new coroutine in scope.
        when (mode) {
            0 -> scope.launch {
                handler.animateScrollToPage(idx)
            }
            else -> scope.launch {
                SourceRefreshJob(handler, idx).run(this)
            }
        }
    }
}
