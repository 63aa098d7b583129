package app.sync

import android.content.Context
import android.content.SharedPreferences
import app.audio.DateParser
import app.audio.RepeatFormat
import app.notes.NoteRepository
import app.notes.TodoRepository
import app.serialization.toSyncMap
import com.ralvavo.data.local.entity.TodoEntity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import webdav.WebDavClient

private val imageLinkRegex = Regex("""!\[.*?\]\((?:app://)?images/((?:whiteboard/)?[^)]+)\)""")
private val htmlImageRegex = Regex("""src=["'](?:app://)?images/((?:whiteboard/)?[^"']+)["']""")

class SyncEngine(
    val context: Context,
    val database2: TodoRepository,
    val fileStore: NoteRepository,
    val dispatcher: c3.m_2,
    val accountId: String,
    val gson: Gson = Gson()
) {
    val prettyGson: Gson = GsonBuilder().setPrettyPrinting().create()
    val prefs: SharedPreferences = context.getSharedPreferences("sync_prefs_$accountId", Context.MODE_PRIVATE)
    lateinit var cloudFiles: WebDavClient

    // Listing results keyed by path; a failed listing is cached as null.
    val cache = mutableMapOf<String, Set<TodoEntity>?>()

    suspend fun fetchCachedSet(client: WebDavClient, baseUrl: String, key: String): Set<TodoEntity>? {
        // A cached null also counts as a hit, so a failed listing is not retried while it stays
        // cached.
        if (cache.containsKey(key)) return cache[key]
        val raw = try { client.listPaged("$baseUrl/$key", 700, 20) } catch (e: Throwable) { null }
        cache[key] = raw
        return raw
    }

    suspend fun syncTodos(client: WebDavClient, basePath: String): FileEntry {
        // A missing or unparseable remote file counts as an empty list, so the local set is
        // uploaded as-is.
        val content = client.getText("$basePath/todos.json") ?: "[]"
        val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
        val list = try { gson.fromJson<List<Map<String, Any?>>>(content, type) ?: emptyList() } catch(e: Exception) { emptyList() }
        
        val existing = database2.todoDao.getAllIncludingDeleted().filter { !isSeedTodo(it.syncId) }.associateBy { it.syncId }
        val local = existing.toMutableMap()
        
        list.forEach { map ->
            val id = findStringValue(map, "id", "sync_id")
            if (id.isNotBlank() && !id.startsWith("seed-todo-")) {
                val lt = existing[id]
                val remote = mapToTodo(map, lt?.id ?: 0L)
                
                if (lt == null) {
                    local[id] = remote
                } else {
                    val lDate = DateParser.parseIsoDate(lt.updatedAt)
                    val rDate = DateParser.parseIsoDate(remote.updatedAt)
                    
                    // A newer remote copy wins. A newer local copy wins, and so does a local
                    // deletion when the timestamps tie. Otherwise the remote copy wins, keeping
                    // the local row id.
                    var winner = if (rDate > lDate) remote.copy(id = if (lt.id > 0) lt.id else remote.id) 
                                 else if (lDate > rDate || lt.isDeleted == 1) lt 
                                 else if (remote.isDeleted == 1) remote.copy(id = if (lt.id > 0) lt.id else remote.id)
                                 else remote.copy(id = if (lt.id > 0) lt.id else remote.id)
                    
                    // Merge completions if either has a repeat
                    if (lt.repeatType != "none" || remote.repeatType != "none") {
                        val lComps = RepeatFormat.parseCompletions(lt.completions)
                        val rComps = RepeatFormat.parseCompletions(remote.completions)
                        // Completions become the deduplicated, sorted union of both sides,
                        // whichever copy won, so a completion recorded on only one device is never
                        // dropped.
                        val merged = (lComps + rComps).distinct().sorted()
                        val compsJson = prettyGson.toJson(merged)
                        winner = winner.copy(completions = compsJson)
                    }
                    
                    local[id] = winner
                }
            }
        }
        
        local.values.forEach { database2.todoDao.insert(it) }
        
        // Sorting by syncId makes the uploaded file's order deterministic.
        val sortedJson = prettyGson.toJson(local.values.sortedBy { it.syncId }.map { toSyncMap(it) })
        val path = "$basePath/todos.json"
        client.putText(path, sortedJson, "application/json") // Final PUT
        
        return todosFileEntry(local.values.toList())
    }

}
