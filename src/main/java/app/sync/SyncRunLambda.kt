/*
 * Adapts a stage, processed and total progress callback to SyncWorker.reportProgress, forwarding
 * the captured references, worker and notification manager unchanged.
 */
package app.sync

import android.app.NotificationManager
import com.ralvavo.data.sync.SyncWorker
import kotlin.jvm.internal.x_2

class SyncRunLambda(val cursorRef: x_2, val countRef: x_2, val worker: SyncWorker, val notifications: NotificationManager) : Function3<String, Int, Int, Any?> {
    override operator fun invoke(stage: String, processed: Int, total: Int): Any? {
        return SyncWorker.reportProgress(cursorRef, countRef, worker, notifications, stage, processed, total)
    }
}
