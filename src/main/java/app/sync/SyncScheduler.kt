/*
 * Manages background sync through WorkManager: one function cancels every sync job, the other
 * enqueues a unique periodic sync that needs a network connection. Both use the same unique names
 * and tag, so a cancel also removes work that schedulePeriodicSync enqueued.
 */
package app.sync

import android.app.Application
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ralvavo.data.sync.SyncWorker
import java.util.concurrent.TimeUnit

fun cancelSyncWork(application: Application) {
    val m = WorkManager.getInstance(application)
    m.cancelUniqueWork("flota_sync_once")
    m.cancelUniqueWork("flota_sync_periodic")
    // The tag also catches any tagged sync work enqueued under other names.
    m.cancelAllWorkByTag("flota_sync_work")
}

fun schedulePeriodicSync(application: Application, minutes: Int) {
    val m = WorkManager.getInstance(application)
    // Intervals under 15 minutes are raised to 15, the WorkManager minimum for periodic work: 5
    // becomes 15, 30 stays 30.
    val interval = if (minutes < 15) 15 else minutes
    // UPDATE keeps an already enqueued periodic job and applies the new interval and constraints
    // to it.
    val policy = ExistingPeriodicWorkPolicy.UPDATE
    val intervalLong = interval.toLong()
    val unit = TimeUnit.MINUTES
    val builder = PeriodicWorkRequest.Builder(
        SyncWorker::class.java,
        intervalLong,
        unit,
    ).setInputData(workDataOf("sync_trigger" to "periodic")).addTag("flota_sync_work")
    // Runs only while a network connection is available.
    val request = builder.setConstraints(
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
    ).build()
    m.enqueueUniquePeriodicWork("flota_sync_periodic", policy, request)
}
