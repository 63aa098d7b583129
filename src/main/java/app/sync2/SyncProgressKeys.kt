package app.sync2

import com.ralvavo.data.sync.SyncWorker

/**
 * The keys of a sync's WorkInfo data: SyncWorker writes them, SyncViewModel reads them.
 * Progress: [PROGRESS] (0..1) and [STATUS] (the text shown while running). Output: [SUCCESS]
 * (true when the pass completed) and [RESULT] (the error text of a failed pass).
 */
object SyncProgressKeys {
    const val PROGRESS = "progress"
    const val STATUS = "status"
    const val RESULT = SyncWorker.KEY_ERROR
    const val SUCCESS = "success"
}
