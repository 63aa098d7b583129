package app.notes.ui

import O.P3
import kotlinx.coroutines.CoroutineScope

/** Shows the given message in the snackbar host. */
class ShowMessageCoroutine(private val f: P3, private val f2: String) {
    /**
     * Suspends until f.b returns with the stored message.
     */
    suspend fun run(p1: CoroutineScope): Unit { f.b(f2) }
}
