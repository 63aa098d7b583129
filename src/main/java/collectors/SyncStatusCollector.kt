package collectors

import androidx.work.WorkInfo
import app.sync2.SyncViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the sync work state SyncStatusObserver picks (a list of at most one WorkInfo) and hands
 * it to the view model's status flows. [kind] is the number of the view model's collector; the
 * observer's is 3.
 */
class SyncStatusCollector(private val kind: Int, private val owner: SyncViewModel) : FlowCollector<List<WorkInfo>> {
    override suspend fun emit(value: List<WorkInfo>) {
        value.firstOrNull()?.let { owner.onWorkInfo(it) }
    }
}
