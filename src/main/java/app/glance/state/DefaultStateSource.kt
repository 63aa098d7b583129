/*
 * Opens preference DataStores on files from stateFile and gives each store its own IO scope. It
 * remembers that scope by name so release can cancel it later. release does nothing for a name
 * that has no remembered scope.
 */
package app.glance.state

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import java.io.File

object DefaultStateSource : StateSource {
    private val scopes = mutableMapOf<String, CoroutineScope>()

    override fun getFile(context: Context, key: String): File {
        return stateFile(context, key)
    }

    override fun createDataStore(context: Context, name: String): DataStore<Preferences> {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // If a second store is created under the same name, its scope replaces the earlier one in
        // the map, so release then cancels only the latest scope.
        scopes[name] = scope
        return PreferenceDataStoreFactory.create(
            produceFile = { getFile(context, name) },
            scope = scope
        )
    }

    /** Ends the scope of name's store; that closes its file, so a new store may open it. */
    suspend fun release(name: String) {
        scopes.remove(name)?.let { it.coroutineContext.job.cancelAndJoin() }
    }
}
