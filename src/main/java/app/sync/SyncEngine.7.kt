package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.DateParser
import app.mapping.toSyncMap
import app.notes.NoteRepository
import app.notes.TodoRepository
import webdav.WebDavClient
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.sync.FileEntry
import com.ralvavo.data.sync.SyncManifest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TreeMap

class SyncEngine(
    private val context: Context,
    private val db: AppDatabase,
    private val noteRepo: NoteRepository,
    private val todoRepo: TodoRepository,
    private val deviceId: String,
    private val gson: Gson,
    private val prettyGson: Gson,
    private val prefs: SharedPreferences,
    private val changeTracker: c3.m_2,
    private val httpCacheMap: LinkedHashMap<String, Long> 
) {
    companion object {
        private const val TAG = "SyncEngine"
        private const val MANIFEST_FILE = "manifest.json"
        private const val SETTINGS_FILE = "settings.json"

        private val imageLinkRegex = Regex("""!\[.*?\]\((?:app://)?images/((?:whiteboard/)?[^)]+)\)""")
        private val htmlImageRegex = Regex("""src=["'](?:app://)?images/((?:whiteboard/)?[^"']+)["']""")
        private val audioLinkRegex = Regex("""!\[.*?\]\((audio/[^)]+)\)""")

    }

    private lateinit var cloudFiles: WebDavClient
    private lateinit var syncState: SyncRunLambda

    private suspend fun hydrateGlobalTodos(
        cloud: WebDavClient,
        basePath: String,
        manifest: SyncManifest
    ) {
        if (manifest.files.containsKey("global_todos")) {
            return
        }

        val path = "$basePath/todos.json"
        val text = cloud.getText(path) ?: return
        val listType = object : TypeToken<List<Map<String, Any?>>>() {}.type
        val todoMaps = try {
            gson.fromJson<List<Map<String, Any?>>?>(text, listType)
        } catch (e: Exception) {
            null
        }.orEmpty()
        if (todoMaps.isEmpty()) {
            return
        }

        val normalizedSortedTodos = todoMaps
            .sortedWith(
                compareBy(
                    { findBooleanValue(it, "is_completed", "isCompleted") ?: false },
                    { findLongValue(it, "sort_order", "sortOrder") ?: 2147483647L },
                    { findLongValue(it, "id") ?: 2147483647L }
                )
            )
            .map { todoMap ->
                TreeMap(todoMap.filterKeys { it != "updated_at" })
            }
        val fileJson = prettyGson.toJson(normalizedSortedTodos)
        val remoteHash = ContentHasher.md5Hex(fileJson)
        // With no positive updated_at in any item, the entry gets the fixed floor
        // 1_000_000_000_000. Otherwise the largest value wins, e.g. [0, 1700000000000,
        // 1690000000000] gives 1700000000000.
        val maxUpdatedAt = todoMaps.mapNotNull { findLongValue(it, "updated_at") }.maxOrNull()?.takeIf { it > 0 } ?: 1_000_000_000_000L

        manifest.files["global_todos"] = FileEntry(
            1,
            maxUpdatedAt,
            hash = remoteHash,
            size = 0,
            extension = ".json"
        )
        Log.i(TAG, "Hydrated remote global_todos from todos.json (${todoMaps.size} items)")
    }

    private suspend fun performInitialSync(cloud: WebDavClient, basePath: String, deviceId: String) {
        val subdirs = listOf(
            basePath,
            "$basePath/notes",
            "$basePath/images",
            "$basePath/images/whiteboard",
            "$basePath/images/whiteboard-preview",
            "$basePath/audio"
        )
        
        // Parents come before children, so each directory is created under an existing one.
        for (dir in subdirs) {
            try {
                cloud.createDirectory(dir)
            } catch (e: Exception) {
                val msg = e.message ?: ""
                // Errors whose message contains 405, 409 or 301 are ignored so a rerun can
                // continue; any other error aborts the sync.
                if (!msg.contains("405") && !msg.contains("409") && !msg.contains("301")) {
                    throw e
                }
            }
        }

        val manifest = buildManifest()
        val notes = noteRepo.noteDao.getAllActiveList().filterNot { it.syncId.startsWith("seed-note-") }
        val todos = todoRepo.todoDao.getAllActiveList().filterNot { isSeedTodo(it.syncId) }
        Log.i(TAG, "Initialize clean slate with ${notes.size} notes and ${todos.size} todos after seed filtering")

        // Upload every note together with its media
        for (note in notes) {
            val ext = extensionForType(note.noteType)
            val fileName = "${note.syncId}$ext"
            val notePath = "$basePath/notes/$fileName"
            cloud.putText(notePath, note.content, "text/plain; charset=utf-8")
            syncPageMedia(cloud, basePath, note.content, updateManifest = true)
            
            if (note.noteType == "whiteboard") {
                cacheWhiteboardPreview(cloud, basePath, note.syncId, updateManifest = true)
            }
        }

        // Backup todos.json
        val todoMaps = todos.map { it.toSyncMap() }
        val todoJson = prettyGson.toJson(todoMaps)
        cloud.putText("$basePath/todos.json", todoJson, "application/json")

        // Backup settings.json
        val settingsJsonString = settingsJson()
        // An empty settings object is not uploaded.
        if (settingsJsonString != "{}") {
            cloud.putText("$basePath/$SETTINGS_FILE", settingsJsonString, "application/json")
        }

        // Upload manifest.json
        manifest.lastSyncedAt = System.currentTimeMillis()
        manifest.deviceId = this.deviceId
        val manifestJson = gson.toJson(manifest)
        cloud.putText("$basePath/$MANIFEST_FILE", manifestJson, "application/json")

        prefs.edit().putString("cached_manifest", manifestJson).apply()

        val nowIso = DateParser.formatNow()
        val syncedEntityIds = notes.map { it.syncId } + todos.map { it.syncId }
        // Skips the DAO call when nothing was synced.
        val markedChangelogCount = if (syncedEntityIds.isEmpty()) {
            0
        } else {
            db.changeDao().markSyncedForEntities(syncedEntityIds, nowIso, deviceId)
        }
        Log.i(TAG, "首次同步完成: ${syncedEntityIds.size} 个实体, $markedChangelogCount 条变更记录已标记")
    }

    /**
     * Returns null when no manifest is cached or the cached JSON fails to parse.
     */
    private fun readCachedManifest(): SyncManifest? {
        val cachedJson = prefs.getString("cached_manifest", null) ?: return null
        return try {
            gson.fromJson(cachedJson, SyncManifest::class.java)
        } catch (e: Exception) {
             null
        }
    }

}
