package app.notes.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopedLaunchCallback(
    private val mode: Int,
    private val handler: A.e_2,
    private val scope: CoroutineScope,
) : (Int) -> Unit {

    override fun invoke(idx: Int) {
        // Mode 0 launches RunNoteTask; any other value launches SourceRefreshJob. Each call starts
        // a new coroutine in scope.
        when (mode) {
            0 -> scope.launch {
                RunNoteTask(handler, idx)
            }
            else -> scope.launch {
                SourceRefreshJob(handler, idx)
            }
        }
    }
}
