/*
 * Merges the WorkInfo streams of the one-off and periodic unique sync jobs into a list holding at
 * most one job. Each combined list goes to a SyncStatusCollector. combine re-emits whenever either
 * stream changes, and observe suspends while the collection runs.
 */
package app.sync2

import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import collectors.SyncStatusCollector
import kotlinx.coroutines.flow.combine

/** 监听两个 WorkManager 任务的状态 */
class SyncStatusObserver(private val owner: SyncViewModel) {
    suspend fun observe() {
        val wm = WorkManager.getInstance(owner.getApplication<Application>())
        wm.getWorkInfosForUniqueWorkFlow("flota_sync_once")
            .combine(wm.getWorkInfosForUniqueWorkFlow("flota_sync_periodic")) { o, p ->
                var one = o.firstOrNull()
                val per = p.firstOrNull()
                // 一次性任务已 SUCCEEDED 但输出为 skipped ⇒ 视为 null
                if (one?.state == WorkInfo.State.SUCCEEDED && one.outputData.getBoolean("skipped", false)) {
                    // A successful one-off run that is flagged as skipped is dropped, so the
                    // periodic job's state is reported instead.
                    one = null
                }
                // RUNNING/ENQUEUED/BLOCKED 优先 one，否则 per
                when {
                    // A one-off job that is running, queued or blocked wins. Otherwise a running
                    // periodic job wins; failing that, the one-off job is preferred whenever it
                    // exists. For example, a failed one-off job with a queued periodic job yields
                    // the one-off job.
                    one?.state == WorkInfo.State.RUNNING -> one
                    one?.state == WorkInfo.State.ENQUEUED -> one
                    one?.state == WorkInfo.State.BLOCKED -> one
                    per?.state == WorkInfo.State.RUNNING -> per
                    else -> one ?: per
                }?.let { listOf(it) } ?: emptyList()
            }
            .collect(SyncStatusCollector(3, owner))
    }
}
