package sync

import app.seed.SeedLoader
import com.ralvavo.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the app's sync side when the main screen opens: the shared SyncViewModel (which moves
 * stored credentials into the encrypted store and watches the sync work) and the periodic sync
 * when sync is set up.
 */
object AppSync2 {
    fun init(activity: MainActivity) {
        activity.sharedViewModel.startSync()
    }
}

/**
 * The first-run content goes in once; then, when sync is set up, one sync runs at once.
 */
suspend fun runInitialSync(activity: MainActivity) {
    SeedLoader.seedInitialContent(activity)
    withContext(Dispatchers.Main) {
        activity.sharedViewModel.requestSync(false, false)
    }
}
