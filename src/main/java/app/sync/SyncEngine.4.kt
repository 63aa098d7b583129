package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.DateParser
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.TodoEntity
import com.ralvavo.data.sync.FileEntry
import com.ralvavo.data.sync.FileMeta
import com.ralvavo.data.sync.SyncManifest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import mapping.toMap
import support.ChangeTracker
import webdav.WebDavClient
import java.util.TreeMap

class SyncEngine(
    private val context: Context,
    private val database: AppDatabase,
    private val fileStore: NoteRepository,
    private val todoRepository: TodoRepository,
    private val accountId: String,
) {

    var webDavClient: WebDavClient? = null

    private val gson = Gson()
    private val prettyGson = GsonBuilder().setPrettyPrinting().create()

    private val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private val dispatcher = ChangeTracker(context)

    private val entryCache = LinkedHashMap<String, Any?>()

    companion object {
        private val imageLinkRegex = Regex("""!\[.*?\]\((?:app://)?images/((?:whiteboard/)?[^)]+)\)""")
        private val htmlImageRegex = Regex("""src=["'](?:app://)?images/((?:whiteboard/)?[^"']+)["']""")
    }

    /**
     * Both the .md and .wb copies are removed because either may exist remotely. When the note is
     * gone locally, an entry with an empty hash and the deleted flag (fifth argument) set to 1 is
     * returned.
     */
    private suspend fun deleteRemoteNote(webDav: WebDavClient, basePath: String, item: SyncItem): FileEntry? {
        // Items that are not notes are left untouched and yield null.
        if (!isNoteExtension(item.extension)) return null
        try {
            webDav.delete("$basePath/notes/${item.syncId}.md")
        } catch (e: Exception) {
            // best effort: a failed delete is ignored
        }
        try {
            webDav.delete("$basePath/notes/${item.syncId}.wb")
        } catch (e: Exception) {
            // best effort: a failed delete is ignored
        }
        val note = fileStore.getBySyncId(item.syncId)
        return if (note != null) {
            toFileEntry(note)
        } else {
            FileEntry(1, System.currentTimeMillis(), null, "", 1, item.extension)
        }
    }

    private suspend fun uploadNote(webDav: WebDavClient, basePath: String, syncId: String): FileEntry? {
        // Returns null when the note no longer exists locally, and nothing is uploaded.
        val note = fileStore.getBySyncId(syncId) ?: return null
        val filename = "$basePath/notes/$syncId${extensionForType(note.noteType)}"
        webDav.putText(filename, note.content, "text/plain; charset=utf-8")
        syncPageMedia(webDav, basePath, note.content, true)
        if (note.noteType == "whiteboard") {
            cacheWhiteboardPreview(webDav, basePath, syncId, true)
        }
        return toFileEntry(note)
    }

    private suspend fun uploadSettings(webDav: WebDavClient, basePath: String): FileEntry? {
        val json = settingsJson()
        webDav.putText("$basePath/settings.json", json, "application/json")
        // This cache is what loadSettings reads back and what settingsFileEntry checks to choose
        // the timestamp.
        prefs.edit().putString("cached_settings_json", json).apply()
        return settingsFileEntry()
    }

    private suspend fun uploadTodos(webDav: WebDavClient, basePath: String): FileEntry {
        val todos = todoRepository.getAllIncludingDeleted().filterNot { isSeedTodo(it.syncId) }
        val mapped = todos.map { it.toMap() }
        val json = prettyGson.toJson(mapped)
        val filename = "$basePath/todos.json"
        webDav.putText(filename, json, "application/json")
        return todos.todosFileEntry()
    }

    private fun List<TodoEntity>.todosToJson(): String {
        return prettyGson.toJson(map { it.toMap() }
            .sortedBy { it["local_id"]?.toString() ?: it["sync_id"]?.toString().orEmpty() }
            .map { TreeMap(it.filterKeys { k -> k != "updated_at" }) })
    }

    suspend fun buildManifest(): SyncManifest {
        val manifest = SyncManifest(version = 3, accountId = accountId)

        // Seed notes stay local and never appear in the manifest.
        val noteEntries = fileStore.getAllIncludingDeleted().filterNot { it.syncId.startsWith("seed-note-") }
        for (note in noteEntries) {
            // Whiteboard hashes include the title. Other notes hash only their content, with
            // timestamps ignored.
            val contentHash = if (note.noteType == "whiteboard") {
                ContentHasher.hashTitledContent(note.title, note.content)
            } else {
                ContentHasher.hashContentIgnoringTimestamp(note.content)
            }
            manifest.files[note.syncId] = FileEntry(
                1, DateParser.parseIsoDate(note.updatedAt),
                DateParser.parseIsoDate(note.createdAt),
                contentHash, note.isDeleted, extensionForType(note.noteType),
                FileMeta(
                    note.title, note.tags,
                    note.category, note.isPinned,
                    note.isFavorite, note.noteType
                )
            )
        }

        val todos = todoRepository.getAllIncludingDeleted().filterNot { isSeedTodo(it.syncId) }
        if (todos.isNotEmpty()) {
            val entry = todos.todosFileEntry()
            manifest.files["global_todos"] = entry
        }

        val settingsEntry = settingsFileEntry()
        if (settingsEntry != null) {
            manifest.files["global_settings"] = settingsEntry
        }

        Log.i("SyncEngine", "Local manifest built with ${noteEntries.size} notes, ${todos.size} todos, ${manifest.files.size} entries after seed filtering")
        return manifest
    }

    private fun settingsFileEntry(): FileEntry? {
        val settings = loadSettings()
        if (settings.isEmpty()) return null
        val json = settingsJson()
        val hash = ContentHasher.contentHashMd5(json)
        val manifest = readCachedManifest()
        val oldEntry = manifest?.files?.get("global_settings")
        // Keep the previous timestamp while the settings are unchanged
        val modifiedMs = when {
            // An unchanged settings hash keeps the cached manifest's timestamp, so re-reading the
            // same settings never looks like a new edit. If no settings JSON has been cached yet,
            // a timestamp of 1 is reported instead of the current time.
            oldEntry != null && oldEntry.h == hash -> oldEntry.t
            prefs.getString("cached_settings_json", null) == null -> 1L
            else -> System.currentTimeMillis()
        }
        return FileEntry(1, modifiedMs, null, hash, 0, ".json")
    }

    private fun settingsJson(): String {
        // TreeMap sorts the keys, so the JSON and its MD5 do not depend on map iteration order.
        return prettyGson.toJson(TreeMap(loadSettings()))
    }

    private fun loadSettings(): MutableMap<String, Any?> {
        val cachedJson = prefs.getString("cached_settings_json", null)
        val settings = if (cachedJson != null) {
            try {
                // Malformed cached JSON falls back to an empty map instead of failing.
                gson.fromJson<MutableMap<String, Any?>>(cachedJson, object : TypeToken<MutableMap<String, Any?>>() {}.type)
                    ?.toMutableMap() ?: mutableMapOf()
            } catch (_: Exception) { mutableMapOf() }
        } else mutableMapOf()
        settings["userName"] = prefs.getString("user_name", "") ?: ""
        settings["userAvatar"] = prefs.getString("user_avatar", "") ?: ""
        return settings
    }

    private fun List<TodoEntity>.todosFileEntry(): FileEntry {
        val json = todosToJson()
        // Fall back to a fixed timestamp when no todo has a positive update time
        val maxMs = maxOfOrNull { DateParser.parseIsoDate(it.updatedAt) }?.takeIf { it > 0L } ?: 1000000000000L
        return FileEntry(1, maxMs, null, ContentHasher.contentHashMd5(json), 0, ".json")
    }

    private fun todoFromMap(map: Map<String, Any?>, localId: Long): TodoEntity {
        // "id" is tried before "sync_id".
        val syncId = findStringOrDefault(this, map, arrayOf("id", "sync_id"), "")
        val content = findStringOrDefault(this, map, arrayOf("content"), "")
        val description = findStringOrDefault(this, map, arrayOf("description"), "")
        val tags = findStringOrDefault(this, map, arrayOf("tags"), "")
        // "done" takes precedence over "is_completed". Booleans, non-zero numbers, and "1" or
        // "true" strings count as completed.
        val done = map["done"] ?: map["is_completed"]
        val isCompleted = when (done) {
            is Boolean -> done
            is Number -> done.toInt() != 0
            is String -> done == "1" || done.equals("true", ignoreCase = true)
            else -> false
        }
        val isImportant = findIntValue(map, "is_important")
        val isUrgent = findIntValue(map, "is_urgent")
        val dueDate = findStringOrNull(this, map, "due_date")
        val endDate = findStringOrNull(this, map, "end_date")
        val itemType = findStringOrDefault(this, map, arrayOf("item_type"), "todo")
        val hasTime = findIntValue(map, "has_time")
        val focusTimeSeconds = findIntValue(map, "focus_time_seconds")
        val repeatType = findStringOrDefault(this, map, arrayOf("repeat_type"), "none")
        val repeatDays = findStringOrDefault(this, map, arrayOf("repeat_days"), "")
        val repeatInterval = findIntValue(map, "repeat_interval")
        val nextDueDate = findStringOrNull(this, map, "next_due_date")
        val isRecurring = findIntValue(map, "is_recurring")
        val parentTodoId = findStringOrNull(this, map, "parent_todo_id")
        val completions = findStringOrDefault(this, map, arrayOf("completions"), "[]")
        val isDeleted = findIntValue(map, "is_deleted")
        val deletedAtMs = findLongValue(map, "deleted_at")
        // A zero or negative deleted_at means unset and becomes null. created_at and updated_at
        // are always converted, even when zero.
        val deletedAt = if (deletedAtMs > 0L) DateParser.toIsoDate(deletedAtMs) else null
        val createdAt = DateParser.toIsoDate(findLongValue(map, "created_at"))
        val updatedAt = DateParser.toIsoDate(findLongValue(map, "updated_at"))
        val completedAtMs = findLongValue(map, "completed_at")
        val completedAt = if (completedAtMs > 0L) DateParser.toIsoDate(completedAtMs) else null
        return TodoEntity(
            localId, syncId, content, description, tags, if (isCompleted) 1 else 0, isImportant, isUrgent,
            dueDate, endDate, itemType, hasTime, focusTimeSeconds, repeatType, repeatDays,
            if (repeatInterval <= 0) 1 else repeatInterval, nextDueDate, isRecurring, parentTodoId, completions,
            isDeleted, deletedAt, createdAt, updatedAt, completedAt
        )
    }

}
