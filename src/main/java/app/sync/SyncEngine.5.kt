package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.DateParser
import app.audio.RepeatFormat
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.NoteEntity
import com.ralvavo.data.sync.FileMeta
import com.ralvavo.data.sync.SyncManifest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.IOException
import webdav.WebDavClient

/**
 * 核心同步引擎。
 *
 * 负责本地与 WebDAV 云端之间的双向同步：将本地变更上传至云端，
 * 下载云端新增/修改的内容到本地，并处理冲突与远程删除。
 */
class SyncEngine(
    val context: Context,
    val database: AppDatabase,
    val fileStore: NoteRepository,
    val database2: TodoRepository,
    val accountId: String
) {
    val prettyGson: Gson = GsonBuilder().setPrettyPrinting().create()
    val gson: Gson = Gson()
    val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    // ==================== 下载 ====================

    /** 下载单条笔记：从云端 notes/ 目录获取对应 ID 的文件，写入或插入本地数据库，并同步其引用的图片 */
    @Throws(IOException::class)
    suspend fun downloadNote(
        client: WebDavClient, basePath: String, remoteId: String,
        manifest: SyncManifest, downloadedFiles: HashSet<String>
    ) {
        val fileEntry = manifest.files[remoteId]
            ?: throw IOException("Manifest 中找不到 $remoteId")
        // Only ids in downloadedFiles get the timestamp comparison. Any other id is overwritten by
        // the remote copy without checking local edits.
        if (remoteId in downloadedFiles) {
            val localNote = fileStore.getNoteBySyncId(remoteId)
            if (localNote != null) {
                val localUpdated = DateParser.parseIsoDate(localNote.updatedAt)
                // 本地有未同步变更且不旧于远端：保留本地，跳过下载
                if (localUpdated >= fileEntry.t) {
                    Log.w("SyncEngine", "冲突检测: 跳过下载 $remoteId (本地有未同步变更且更新: local=$localUpdated >= remote=${fileEntry.t})")
                    return
                }
                Log.w("SyncEngine", "冲突检测: 下载覆盖 $remoteId (远端更新: local=$localUpdated < remote=${fileEntry.t}, 本地未同步变更将丢失)")
            }
        }
        val metaObj = fileEntry.meta ?: FileMeta()
        // A blank or missing ext falls back to the extension derived from noteType, so both must
        // match the name the file was uploaded under.
        val ext = fileEntry.ext?.takeIf { it.isNotBlank() } ?: extensionForType(metaObj.noteType)
        val filePath = "$basePath/notes/${remoteId}$ext"
        val content = client.getText(filePath) ?: run {
            throw IOException("下载笔记失败 (404): $filePath")
        }
        // This is looked up again after the download so the existing local primary key is reused.
        // With no local row, id is 0L.
        val existing = fileStore.getNoteBySyncId(remoteId)
        val noteEntity = NoteEntity(
            id = existing?.id ?: 0L, syncId = remoteId,
            title = metaObj.title, content = content, tags = metaObj.tags,
            category = metaObj.category, isPinned = metaObj.isPinned,
            isFavorite = metaObj.isFavorite, isDeleted = fileEntry.d,
            noteType = metaObj.noteType,
            createdAt = DateParser.formatMillis(fileEntry.c ?: fileEntry.t),
            updatedAt = DateParser.formatMillis(fileEntry.t)
        )
        fileStore.insert(noteEntity)
        syncPageMedia(client, basePath, content, force = false)
        if (metaObj.noteType == "whiteboard") {
            cacheWhiteboardPreview(client, basePath, remoteId, force = false)
        }
    }

    // ==================== 下载设置 ====================

    @Throws(IOException::class)
    suspend fun downloadSettings(client: WebDavClient, basePath: String) {
        val text = client.getText("$basePath/settings.json") ?: return
        // The raw text is cached before parsing, so it is kept even when the JSON is unreadable.
        prefs.edit().putString("cached_settings_json", text).apply()
        // A parse failure yields an empty map, which leaves user_name and user_avatar unchanged.
        // Only String values are applied.
        val settings: Map<String, Any> = try {
            prettyGson.fromJson<Map<String, Any>>(text, object : TypeToken<Map<String, Any>>() {}.type) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
        val editor = prefs.edit()
        (settings["userName"] as? String)?.let { editor.putString("user_name", it) }
        (settings["userAvatar"] as? String)?.let { editor.putString("user_avatar", it) }
        editor.apply()
    }

    // ==================== 下载待办 ====================

    @Throws(IOException::class)
    suspend fun downloadTodos(client: WebDavClient, basePath: String) {
        val text = client.getText("$basePath/todos.json") ?: return
        val remoteList: List<Map<String, Any>> = try { prettyGson.fromJson<List<Map<String, Any>>>(text, object : TypeToken<List<Map<String, Any>>>() {}.type) ?: emptyList() } catch (e:
        Exception) { emptyList() }
        Log.i("SyncEngine", "downloadTodos: cloud todos size=${remoteList.size}")
        val remoteSyncIds = mutableSetOf<String>()
        for (map in remoteList) {
            val remoteId = findStringValue(map, "id", "sync_id")
            if (remoteId.isBlank()) continue
            remoteSyncIds.add(remoteId)
            val existing = database2.getBySyncId(remoteId)
            var remote = mapToTodo(map, existing?.id ?: 0L)
            // 合并逻辑：删除状态不一致时本地不旧于远端则保留本地，其次比较时间戳
            if (existing != null) {
                val localDeleted = existing.isDeleted == 1
                val remoteDeleted = remote.isDeleted == 1
                val localUpdated = DateParser.parseIsoDate(existing.updatedAt)
                val remoteUpdated = DateParser.parseIsoDate(remote.updatedAt)
                if (localDeleted != remoteDeleted && localUpdated >= remoteUpdated) continue
                if (existing.repeatType != "none") {
                    // 重复待办：合并双方的完成记录
                    val localComps = RepeatFormat.parseCompletions(existing.completions)
                    val remoteComps = RepeatFormat.parseCompletions(remote.completions)
                    // Local [a, b] and remote [b, c] merge to [a, b, c], deduplicated and sorted.
                    val merged = (localComps + remoteComps).distinct().sorted()
                    remote = remote.copy(completions = gson.toJson(merged))
                } else {
                    // Ties go to the remote copy, because only a strictly newer local version is
                    // kept.
                    if (localUpdated > remoteUpdated) continue
                }
            }
            database2.insert(remote)
        }
        Log.i("SyncEngine", "downloadTodos: parsed cloudIds=${remoteSyncIds.size}")
        // 本地有但远端没有的待办：标记为已删除（处理云端删除）。种子待办禁止本地自动删除
        val localTodos = database2.getAllActiveList()
        val now = DateParser.formatNow()
        for (local in localTodos) {
            if (isSeedTodo(local.syncId)) continue
            if (local.syncId !in remoteSyncIds) {
                // 本地待创建变更未同步时跳过
                if (database.changeDao().hasUnsyncedCreate(local.syncId) == 0) {
                    database.todoDao().softDelete(local.syncId, now, now)
                }
            }
        }
    }

    // ==================== 文件格式辅助 ====================

    companion object {
        /** 提取笔记内容中所有图片的相对引用。
         * 白板图片额外捕获 `whiteboard/` 路径前缀。
         */
        val htmlImageRegex = Regex("""src=["'](?:app://)?images/((?:whiteboard/)?[^"']+)["']""")
    }
}
