/*
 * Caches one DataStore per key so that reads and updates of the same key share an instance.
 * getDataStore creates the store through the given StateSource on first use. deleteState drops the
 * cache entry, ends the store's scope and deletes its file. Both hold the same mutex, so a lookup
 * cannot run between the removal and the deletion.
 */
package app.glance.state

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Glance State 全局读写器
 * 同一 key 的 getState 与 updateState 共用缓存中的同一 DataStore 实例
 */
object GlanceStateStore : StateManager {
    private val cache = mutableMapOf<String, DataStore<*>>()
    private val mutex = Mutex()

    suspend fun <T> getState(context: Context, source: StateSource, key: String): T {
        val dataStore = getDataStore<T>(context, source, key)
        return dataStore.data.first()
    }

    suspend fun <T> updateState(
        context: Context,
        source: StateSource,
        key: String,
        transform: suspend (T) -> T
    ): T {
        return getDataStore<T>(context, source, key).updateData(transform)
    }

    suspend fun deleteState(context: Context, source: DefaultStateSource, key: String) {
        mutex.withLock {
            cache.remove(key)
            source.release(key)
            source.getFile(context, key).delete()
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getDataStore(
        context: Context,
        source: StateSource,
        key: String
    ): DataStore<T> = mutex.withLock {
        (cache[key] ?: source.createDataStore(context, key).also { cache[key] = it }) as DataStore<T>
    }
}
