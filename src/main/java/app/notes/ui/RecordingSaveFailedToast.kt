package app.notes.ui

import O.P3
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a fixed failure message through f.b and suspends until it returns.
 */
class RecordingSaveFailedToast(private val f: P3) {
    suspend fun run(scope: CoroutineScope): Unit {
        f.b("录音保存失败")
    }
}
