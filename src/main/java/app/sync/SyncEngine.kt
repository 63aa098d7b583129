package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.DateParser
import app.audio.RepeatFormat
import app.audio.SecurePrefsHolder
import app.mapping.toSyncMap
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.NoteEntity
import com.ralvavo.data.local.entity.TodoEntity
import com.ralvavo.data.sync.FileEntry
import com.ralvavo.data.sync.FileMeta
import com.ralvavo.data.sync.SyncManifest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import webdav.WebDavClient
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * 核心同步引擎。
 *
 * 负责本地与 WebDAV 云端之间的双向同步：将本地变更上传至云端，
 * 下载云端新增/修改的内容到本地，并处理冲突与远程删除。
 */
class SyncEngine(
    val context: Context,
    private val database: AppDatabase,
    private val fileStore: NoteRepository,
    private val database2: TodoRepository,
    private val accountId: String
) {

    // ==================== 文件格式辅助 ====================

    companion object {
        /** 提取笔记内容中所有图片的相对引用。
         * 白板图片额外捕获 `whiteboard/` 路径前缀。
         */
        val imageLinkRegex: Regex = Regex("""!\[.*?\]\((?:app://)?images/((?:whiteboard/)?[^)]+)\)""")

        val htmlImageRegex: Regex = Regex("""src=["'](?:app://)?images/((?:whiteboard/)?[^"']+)["']""")

        /**
         * Unlike the image patterns, group 1 keeps the audio/ prefix, so syncPageMedia adds the
         * match to its refs unchanged.
         */
        val audioLinkRegex: Regex = Regex("""!\[.*?\]\((audio/[^)]+)\)""")

        /**
         * Registers LongTypeAdapter and IntTypeAdapter for both the primitive and the boxed Long
         * and Int types. Both Gson instances of the engine start from this builder, so they read
         * manifest and settings numbers the same way.
         */
        fun createGsonBuilder(): GsonBuilder {
            return GsonBuilder()
                .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongTypeAdapter)
                .registerTypeAdapter(Long::class.java, LongTypeAdapter)
                .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntTypeAdapter)
                .registerTypeAdapter(Int::class.java, IntTypeAdapter)
        }

        fun isSeedTodo(str: String): Boolean {
            return str.startsWith("seed-todo-")
        }

        fun isNoteExtension(str: String): Boolean {
            return str == ".md" || str == ".wb"
        }

        /**
         * Any noteType other than "whiteboard", including an empty one, maps to ".md".
         */
        fun extensionForType(str: String): String {
            return if (str == "whiteboard") ".wb" else ".md"
        }

        /**
         * Builds the same entry buildManifest records for a note, with the same hash choice. An
         * entry committed after an upload or remote delete therefore matches the next local
         * manifest unless the note changes again.
         */
        fun toFileEntry(entity: NoteEntity): FileEntry {
            val content = if (entity.noteType == "whiteboard") {
                ContentHasher.hashTitledContent(entity.title, entity.content)
            } else {
                ContentHasher.hashContentIgnoringTimestamp(entity.content)
            }
            // Positional arguments in order: 1, updated time in ms, created time in ms, content
            // hash, deleted flag, extension and metadata.
            return FileEntry(
                1,
                DateParser.parseIsoDate(entity.updatedAt),
                DateParser.parseIsoDate(entity.createdAt),
                content,
                entity.isDeleted,
                extensionForType(entity.noteType),
                FileMeta(
                    entity.title,
                    entity.tags,
                    entity.category,
                    entity.isPinned,
                    entity.isFavorite,
                    entity.noteType
                )
            )
        }

        /**
         * Suffix matching is case-sensitive. Anything not listed, such as ".jpg", ".jpeg" or
         * ".PNG", is sent as image/jpeg.
         */
        fun guessMimeType(filename: String): String {
            return when {
                filename.endsWith(".png") -> "image/png"
                filename.endsWith(".webp") -> "image/webp"
                filename.endsWith(".gif") -> "image/gif"
                filename.endsWith(".m4a") -> "audio/mp4"
                filename.endsWith(".mp3") -> "audio/mpeg"
                filename.endsWith(".wav") -> "audio/wav"
                filename.endsWith(".ogg") -> "audio/ogg"
                else -> "image/jpeg"
            }
        }

        /**
         * A blank or missing value yields the fallback; for example, a repeat_type of "  " gives
         * "none".
         */
        fun findStringOrDefault(map: Map<String, Any?>, keys: Array<String>, fallback: String): String {
            val value: String = findStringValue(map, *keys)
            return if (value.isNotBlank()) value else fallback
        }

        /**
         * Blank becomes null, so nullable columns such as due_date stay null rather than holding
         * an empty string.
         */
        fun findStringOrNull(map: Map<String, Any?>, vararg keys: String): String? {
            val value = findStringValue(map, *keys)
            return if (value.isBlank()) null else value
        }

        // The todo mapper calls these two with the engine first, in the static form of a companion
        // call; the engine plays no part.
        fun findStringOrDefault(engine: SyncEngine, map: Map<String, Any?>, keys: Array<String>, fallback: String): String =
            findStringOrDefault(map, keys, fallback)

        fun findStringOrNull(engine: SyncEngine, map: Map<String, Any?>, vararg keys: String): String? =
            findStringOrNull(map, *keys)

        /**
         * Takes the first key whose value is non-blank after toString and trim. A JSON number
         * parsed by Gson into a map arrives as a Double, so an id of 5 yields "5.0".
         */
        fun findStringValue(map: Map<String, Any?>, vararg keys: String): String {
            for (key in keys) {
                val value = map[key]
                if (value != null) {
                    val stringValue = value.toString().trim()
                    if (stringValue.isNotBlank()) {
                        return stringValue
                    }
                }
            }
            return ""
        }

        /**
         * A Number is truncated by toLong, so 1.7E12 gives 1700000000000. A string that does not
         * parse, such as "abc" or "12.5", moves on to the next key, and 0 is returned when no key
         * gives a value.
         */
        fun findLongValue(map: Map<String, Any?>, vararg keys: String): Long {
            for (key in keys) {
                val value = map[key]
                if (value != null) {
                    when (value) {
                        is Number -> return value.toLong()
                        is String -> {
                            value.toLongOrNull()?.let { return it }
                        }
                    }
                }
            }
            return 0L
        }

        /**
         * A Boolean counts as 1 or 0 here, so is_important true gives 1. A string such as "2.0"
         * fails toIntOrNull and falls through to the next key.
         */
        fun findIntValue(map: Map<String, Any?>, vararg keys: String): Int {
            for (key in keys) {
                val value = map[key]
                if (value != null) {
                    when (value) {
                        is Number -> return value.toInt()
                        is String -> {
                            value.toIntOrNull()?.let { return it }
                        }
                        is Boolean -> return if (value) 1 else 0
                    }
                }
            }
            return 0
        }

        /** Keys are tried in order; the first Boolean, number (non-zero) or "true"/"1"/"false"/"0" string wins. */
        fun findBooleanValue(map: Map<String, Any?>, vararg keys: String): Boolean? {
            // An unrecognised string such as "yes" falls through to the next key. The result is
            // null only when no key decides, and hydrateGlobalTodos then treats that as false.
            for (key in keys) {
                when (val value = map[key]) {
                    is Boolean -> return value
                    is Number -> return value.toInt() != 0
                    is String -> value.trim().lowercase().let { if (it == "true" || it == "1") return true else if (it == "false" || it == "0") return false }
                }
            }
            return null
        }

        /**
         * These two names are used as manifest keys beside the note sync ids, and both the diff
         * and the task runner branch on them.
         */
        private const val TODOS_FILE = "global_todos"
        private const val SETTINGS_FILE = "global_settings"
        private const val TAG = "SyncEngine"
        /**
         * File name of the remote manifest, used by performInitialSync.
         */
        private const val MANIFEST_FILE = "manifest.json"
    }

    /**
     * Built by runSync from preferences when null and reused by later runs; a caller may assign a
     * client beforehand.
     */
    var cloudFiles: WebDavClient? = null
    /**
     * Invoked as (phase, done, total): "initializing" and "committing" with zeros, and "executing"
     * with the 1-based task index and the task count.
     */
    var syncState: ProgressListener? = null
    private val prettyGson: Gson = createGsonBuilder()
        .setPrettyPrinting()
        .create()
    /**
     * Compact form used for the manifest, its cached copy and the settings cache.
     */
    private val gson: Gson = createGsonBuilder()
        .create()
    /**
     * Holds the server URL, root path, fallback credentials, the sync_enabled flag, the cached
     * manifest, the cached settings JSON and the user's name and avatar.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("flota", Context.MODE_PRIVATE)
    private val securePrefs: Lazy<SharedPreferences>
    // Listing results keyed by path; a failed listing is cached as null.
    private val cache = mutableMapOf<String, Set<String>?>()

    /** Remote paths already confirmed to exist. */
    private val downloadedFiles = mutableSetOf<String>()

    init {
        // The credentials live in the app's one encrypted store, the one the settings screen writes.
        securePrefs = lazy { SecurePrefsHolder.get(context) }
    }


    /** Checks whether [path] exists under [root], using the cached parent listing when available. */
    private suspend fun existsRemotely(
        client: WebDavClient,
        root: String,
        path: String
    ): Boolean {
        // A path already uploaded or confirmed earlier in this run answers at once, with no
        // network call.
        if (downloadedFiles.contains(path)) return true
        // For example, "images/whiteboard/a.png" gives parent "images/whiteboard" and filename
        // "a.png". A path with no slash has an empty parent and skips the listing step.
        val parent = path.substringBeforeLast('/', "")
        val filename = path.substringAfterLast('/', path)
        if (parent.isNotBlank()) {
            val cached: Set<String>? = fetchCachedSet(client, root, parent)
            // A successful listing is taken as complete: a name missing from it returns false
            // without an exists request. Only a failed listing, cached as null, falls back to
            // asking for the file directly.
            if (cached != null) {
                if (cached.contains(filename)) {
                    downloadedFiles.add(path)
                    return true
                }
                return false
            }
        }
        // Any error from the exists call counts as absent, so an upload caller sends the file
        // again.
        val exists = try {
            client.exists("$root/$path")
        } catch (e: Exception) {
            false
        }
        if (exists) {
            downloadedFiles.add(path)
        }
        return exists
    }

    suspend fun runSync() {
        // Taken before any work and later used as the cutoff for markSyncedForEntities. Changes
        // recorded while this run is in progress therefore stay unsynced and go out next time.
        val syncStartAt = DateParser.formatNow()
        // Both caches belong to a single run. Clearing them stops listings from an earlier run
        // being trusted after others may have changed the server.
        cache.clear()
        downloadedFiles.clear()
        
        if (cloudFiles == null) {
            val storedBase = (prefs.getString("sync_base_url", "https://dav.jianguoyun.com/dav") ?: "https://dav.jianguoyun.com/dav")
                .trim()
            // Trailing slashes are removed from the stored URL; a blank stored value falls back to
            // the built-in default.
            val base = if (!storedBase.isBlank()) storedBase.trimEnd('/') else "https://dav.jianguoyun.com/dav"
            // 优先读取安全存储中的账号密码，为空时回退到普通配置
            val username = securePrefs.value.getString("sync_username", "")?.takeIf { !it.isBlank() }
                ?: prefs.getString("sync_username", "") ?: ""
            // The value in the secure store wins unless it is blank; then the plain preferences
            // value is used, and finally "".
            val password = securePrefs.value.getString("sync_password", "")?.takeIf { !it.isBlank() }
                ?: prefs.getString("sync_password", "") ?: ""
            
            if (base.isBlank()) throw IllegalStateException("未配置同步地址")
            // Only the account is required here; an empty password is passed to the client as it
            // is.
            if (username.isBlank()) throw IllegalStateException("未配置同步账号")
            cloudFiles = WebDavClient(base, username, password)
        }
        val c = cloudFiles!!

        val rootSetting = (prefs.getString("sync_root_path", "/Flota/") ?: "/Flota/").trim()
        // Runs of slashes are collapsed and a leading and trailing slash are ensured, so
        // "Flota//data" becomes "/Flota/data/".
        val rootPath = if (rootSetting.isBlank()) "/Flota/" else Pattern.compile("/+").matcher(rootSetting).replaceAll("/")
            .let { if (!it.startsWith('/')) "/$it" else it }
            .let { if (!it.endsWith('/')) "$it/" else it }
        syncState?.invoke("initializing", 0, 0)
        // The last committed manifest is the common base for the three-way comparison below; null
        // means there is no base.
        val cachedManifest = readCachedManifest()
        val manifestPath = "$rootPath/manifest.json"

        // A null result is taken as the remote manifest being absent.
        val remoteManifestJson: String? = c.getText(manifestPath)

        val remote: SyncManifest
        if (remoteManifestJson != null) {
            remote = gson.fromJson(remoteManifestJson, SyncManifest::class.java)
            hydrateGlobalTodos(c, rootPath, remote)
        } else {
            // A failed listing becomes null and counts as the folder contents being unknown.
            val children = runCatching { c.listPaged(rootPath, 700, 20) }.getOrNull()
            val remoteChildren = children?.size ?: -1
            val probeSucceeded = children != null
            // 仅在无本地缓存且远端目录确认为空时才执行全量初始化
            val looksBroken = cachedManifest != null || children == null || children.isNotEmpty()
            // Initial sync runs only when nothing is cached, the listing succeeded and the folder
            // is empty, as on a fresh account. Every other case throws, so a device with sync
            // history never re-seeds a remote that has lost its manifest.
            if (!looksBroken) { performInitialSync(c, rootPath, syncStartAt); return }
            val reason = "远端 manifest 缺失，已阻止自动全量初始化 (hasCached=${cachedManifest != null}, remoteChildrenKnown=$probeSucceeded, remoteChildrenCount=$remoteChildren)"
            throw IOException(reason)
        }
        // Local state hashed the same way as remote entries, so equal content gives equal hashes.
        val localManifest = buildManifest()
        val tasks = ArrayList<SyncTask>()
        var seedSkipped = 0
        // Visits every id present remotely or locally. Ids found only in the cached manifest are
        // not visited.
        for (path in (remote.files.keys union localManifest.files.keys)) {
            // 跳过以 seed-note- 或 seed-todo- 开头的 seed 条目，不参与差异计算。
            if (path.startsWith("seed-note-") || path.startsWith("seed-todo-")) { seedSkipped += 1; continue }
            val rEntry = remote.files[path]
            val cEntry = cachedManifest?.files?.get(path)
            val lEntry = localManifest.files[path]
            // The remote extension is preferred, so a note whose type changed on another device is
            // fetched under the remote name.
            val e = rEntry?.ext ?: lEntry?.ext ?: ".md"
            
            // rDel && lEnt -> Delete Local; lDel && rEnt -> Upload Delete
            val rDel = rEntry?.d == 1
            // Deleted flags decide first: a deletion on one side removes the live copy on the
            // other, and a deletion seen on both sides, or on one side with the other side absent,
            // needs no task.
            val lDel = lEntry?.d == 1

            when {
                rDel && lEntry != null && !lDel -> tasks.add(SyncTask(path, SyncItemKind.DELETE_LOCAL, e))
                lDel && rEntry != null && !rDel -> tasks.add(SyncTask(path, SyncItemKind.UPLOAD_DELETE, e))
                rDel && lDel -> {}
                rDel && lEntry == null -> {}
                lDel && rEntry == null -> {}
                // Present only remotely: fetch it. The next line is the mirror case, present only
                // locally: send it.
                rEntry != null && lEntry == null -> tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e))
                lEntry != null && rEntry == null -> tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e))
                else -> {
                    // 比较指纹：hash 对比 (使用 ?: 将 null 转为空字符串)
                    val rHash = rEntry?.h ?: ""
                    // A missing entry or hash becomes "". With no cached entry, any difference
                    // between remote and local counts as a change on both sides.
                    val cHash = cEntry?.h ?: ""
                    val lHash = lEntry?.h ?: ""

                    if (path == "global_todos" && rHash != lHash) {
                        // 全局待办的特殊合并处理：区分是“单边变更”还是“双边冲突”
                        val rChanged = cEntry == null || rHash != cHash
                        val lChanged = cEntry == null || lHash != cHash
                        
                        if (rChanged && !lChanged) {
                            tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e)) // 仅云端改了，下载
                        } else if (!rChanged && lChanged) {
                            tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e)) // 仅本地改了，上传
                        } else {
                            // 双方均改了（或缺少基线），执行合并算法
                            tasks.add(SyncTask(path, SyncItemKind.MERGE_TODOS, e)) 
                        }
                    } else if (rHash != lHash) {
                        // Three-way check: with cached A, remote B and local A the item is
                        // downloaded; with cached A, remote A and local B it is uploaded.
                        if (rHash != cHash && lHash == cHash) {
                            tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e))
                        } else if (rHash == cHash && lHash != cHash) {
                            tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e))
                        } else if (rHash != cHash && lHash != cHash) {
                            // 双方均有变更，执行时间戳竞争
                            val rt = rEntry?.t ?: 0L
                            val lt = lEntry?.t ?: 0L
                            // When both sides changed, the newer timestamp wins and a tie uploads;
                            // for example, remote 900 and local 900 gives UPLOAD.
                            if (rt > lt) tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e))
                            else tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e))
                        }
                    }
                }
            }
        }
        if (seedSkipped > 0) Log.i("SyncEngine", "Diff ignored $seedSkipped seed entries by syncId")
        // MERGE_TODOS tasks are left out of these four counts but are included in the total.
        val dlCount = tasks.count { it.kind == SyncItemKind.DOWNLOAD }
        val upCount = tasks.count { it.kind == SyncItemKind.UPLOAD }
        val lelCount = tasks.count { it.kind == SyncItemKind.DELETE_LOCAL }
        val udlCount = tasks.count { it.kind == SyncItemKind.UPLOAD_DELETE }
        val sample = tasks.take(20).joinToString { "${it.kind}:${it.name}" }
        Log.i("SyncEngine", "Diff: $dlCount download, $upCount upload, $lelCount delete-local, $udlCount upload-delete, ${tasks.size} total")
        if (sample.isNotBlank()) Log.i("SyncEngine", "Task sample: $sample")
        val result = syncPendingItems(c, rootPath, tasks, remote)
        // Aborted means sync_enabled went off during the run. The manifest is neither written nor
        // cached, so the next run diffs the same items again.
        if (result.aborted) {
            Log.i("SyncEngine", "同步过程中检测到已关闭开关，提前终止本轮且不提交 manifest")
            return
        }
        if (result.errorCount > 0) {
            Log.w("SyncEngine", "同步完成但有 ${result.errorCount} 个任务失败")
        }

        syncState?.invoke("committing", 0, 0)
        // Starts from the remote manifest. Downloaded and failed items keep their remote entries,
        // which describe the state now held locally or still to be retried.
        val newManifest = SyncManifest(3)
        newManifest.files.putAll(remote.files)
        
        for (task in result.successTasks) {
            when (task.kind) {
                // DOWNLOAD and REPAIR tasks leave the entry copied from the remote manifest.
                SyncItemKind.UPLOAD, SyncItemKind.DELETE_LOCAL, SyncItemKind.MERGE_TODOS, SyncItemKind.UPLOAD_DELETE -> {
                    // DELETE_LOCAL produces no committed entry, so let skips it and the remote
                    // deleted entry stays.
                    result.committedEntries[task.name]?.let { newManifest.files[task.name] = it }
                }
                else -> {}
            }
        }
        
        newManifest.lastSyncedAt = System.currentTimeMillis()
        newManifest.deviceId = accountId
        val finalGson = gson.toJson(newManifest)
        // The server copy is written before the cached copy. If the put throws, the cache keeps
        // the old base and no change rows are marked.
        c.putText("$rootPath/manifest.json", finalGson, "application/json")
        prefs.edit().putString("cached_manifest", finalGson).apply()
        
        // 使用 syncStartAt 作为截止时间
        val syncedAt = DateParser.formatNow()
        // Only entities whose tasks succeeded are marked, and only changes recorded up to
        // syncStartAt.
        var marked = 0
        if (result.successEntityIds.isNotEmpty()) {
            marked = database.changeDao().markSyncedForEntities(result.successEntityIds.toList(), syncedAt, syncStartAt)
        }
        Log.i("SyncEngine", "标记已同步: ${result.successEntityIds.size} 个实体, $marked 条变更记录 (截止时间: $syncStartAt)")
        if (result.errorCount > 0) {
            Log.w("SyncEngine", "存在 ${result.errorCount} 个任务失败，对应实体的变更未标记，将在下次同步重试")
        }
        try {
            // 清理 30 天前已同步的变更记录及已删除的笔记和待办
            val cutoff = DateParser.formatMillis(System.currentTimeMillis() - 2592000000L)
            database.changeDao().purgeOldSynced(cutoff)
            database.noteDao().purgeOldDeleted(cutoff)
            database.todoDao().purgeOldDeleted(cutoff)
        } catch (_: Throwable) {}
    }

    /**
     * Collects every image and audio reference in the note into an ordered set, so duplicates are
     * handled once. Each reference is then uploaded or downloaded with up to three attempts.
     */
    private suspend fun syncPageMedia(client: WebDavClient, remoteBase: String, content: String, upload: Boolean) {
        val refs = LinkedHashSet<String>()
        for (pattern in listOf(imageLinkRegex, htmlImageRegex)) {
            for (match in pattern.findAll(content)) {
                // The capture excludes the images/ prefix, so it is added back to form the remote
                // path.
                match.groupValues.getOrNull(1)?.let { refs += "images/$it" }
            }
        }
        for (match in audioLinkRegex.findAll(content)) {
            match.groupValues.getOrNull(1)?.let { refs += it }
        }
        
        if (refs.isEmpty()) return

        val imagesDir = File(context.filesDir, "images").apply { mkdirs() }
        val audioDir = File(context.filesDir, "audio").apply { mkdirs() }
        // The whiteboard subfolder is created in both directions so whiteboard refs can be written
        // locally.
        File(imagesDir, "whiteboard").mkdirs()

        for (ref in refs) {
            val isAudio = ref.startsWith("audio/")
            val localDir = if (isAudio) audioDir else imagesDir
            // For example, "images/whiteboard/x.png" maps to imagesDir/whiteboard/x.png, and
            // "audio/r.m4a" maps to audioDir/r.m4a.
            val localName = if (isAudio) ref.removePrefix("audio/") else ref.removePrefix("images/")
            val file = File(localDir, localName)
            // A reference that resolves outside its folder, such as one containing "../", is
            // skipped.
            if (!isWithin(localDir, file)) continue
            var attempt = 0
            
            // Up to three attempts, waiting a little longer after each failure.
            while (attempt < 3) {
                try {
                    if (upload) {
                        // A missing local file means there is nothing to send, and it is not
                        // counted as an error.
                        if (!file.exists()) break
                        if (ref in downloadedFiles) break
                        // Uses the cached parent listing, so a folder of many files costs one
                        // listing per run rather than one request per file.
                        if (existsRemotely(client, remoteBase, ref)) break
                        
                        // For example, "images/whiteboard/a.png" gives "images/whiteboard".
                        // Creation errors are ignored because the folder may already exist.
                        val remoteDir = ref.substringBeforeLast('/', ref)
                        try {
                            client.createDirectory("$remoteBase/$remoteDir")
                        } catch (_: Exception) {}
                        val bytes = file.readBytes()
                        val contentType = guessMimeType(file.name)
                        client.putBytes("$remoteBase/$ref", bytes, contentType)
                        downloadedFiles += ref
                        // The cached listing is updated only if it was already fetched, so later
                        // existsRemotely checks in this run see the new file.
                        cache[remoteDir]?.let { set -> 
                            cache[remoteDir] = set + file.name 
                        }
                    } else {
                        // An existing local file is never replaced, even if the remote copy
                        // differs.
                        if (!file.exists()) {
                            val bytes = client.getBytes("$remoteBase/$ref")
                            // A null body writes nothing and ends the attempts without retrying.
                            if (bytes != null) {
                                file.parentFile?.mkdirs()
                                file.writeBytes(bytes)
                            }
                        }
                    }
                    break
                } catch (e: Exception) {
                    // Waits 1 s, then 2 s; a third upload failure is rethrown so the note's task
                    // fails, while a third download failure drops this ref without an error.
                    if (++attempt < 3) delay(attempt * 1000L) else if (upload) throw e
                }
            }
        }
    }

    /**
     * Mirrors a single PNG preview named after the id passed in; callers pass the note's syncId.
     * Any error is swallowed and there are no retries.
     */
    private suspend fun cacheWhiteboardPreview(client: WebDavClient, remoteBase: String, noteTitle: String, upload: Boolean) {
        val dir = File(context.filesDir, "images/whiteboard-preview").apply { mkdirs() }
        val fileName = "$noteTitle.png"
        val file = File(dir, fileName)
        // Rejects a name that escapes the preview folder, such as one containing "../".
        if (!isWithin(dir, file)) return
        val url = "$remoteBase/images/whiteboard-preview/$noteTitle.png"
        
        try {
            if (upload) {
                if (file.exists()) {
                    try {
                        client.createDirectory("$remoteBase/images/whiteboard-preview")
                    } catch (_: Exception) {}
                    client.putBytes(url, file.readBytes(), "image/png")
                }
            } else {
                // A download overwrites any existing preview file.
                client.getBytes(url)?.let { file.writeBytes(it) }
            }
        } catch (_: Exception) {}
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator suffix keeps "/x/images2"
     * from matching "/x/images", and the folder itself does not count as within.
     */
    private fun isWithin(dir: File, file: File): Boolean {
        return try {
            val base = dir.canonicalFile
            val target = file.canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Deletes both possible note files, since the note's type may differ between devices; errors
     * are ignored. The returned entry comes from the local row with its own deleted flag, or is a
     * tombstone when no row exists.
     */
    private suspend fun deleteRemoteNote(webDav: WebDavClient, basePath: String, item: SyncTask): FileEntry? {
        if (!isNoteExtension(item.extension)) return null
        try {
            webDav.delete("$basePath/notes/${item.name}.md")
        } catch (e: Exception) {
            // best effort: a failed delete is ignored
        }
        try {
            webDav.delete("$basePath/notes/${item.name}.wb")
        } catch (e: Exception) {
            // best effort: a failed delete is ignored
        }
        val note = fileStore.getBySyncId(item.name)
        return if (note != null) {
            toFileEntry(note)
        } else {
            // Tombstone: deleted flag 1, empty hash and the current time, with no created time.
            FileEntry(1, System.currentTimeMillis(), null, "", 1, item.extension)
        }
    }

    /**
     * The text is uploaded first, then media, then the preview. A media upload that fails three
     * times throws, so the task fails even though the text is already on the server.
     */
    private suspend fun uploadNote(webDav: WebDavClient, basePath: String, syncId: String): FileEntry? {
        // A note that has disappeared yields null. The task still counts as a success but commits
        // no entry.
        val note = fileStore.getBySyncId(syncId) ?: return null
        val filename = "$basePath/notes/$syncId${extensionForType(note.noteType)}"
        webDav.putText(filename, note.content, "text/plain; charset=utf-8")
        syncPageMedia(webDav, basePath, note.content, true)
        if (note.noteType == "whiteboard") {
            cacheWhiteboardPreview(webDav, basePath, syncId, true)
        }
        return toFileEntry(note)
    }

    /**
     * Caching the uploaded JSON means settingsFileEntry no longer takes its first-run branch,
     * which uses timestamp 1.
     */
    private suspend fun uploadSettings(webDav: WebDavClient, basePath: String): FileEntry? {
        val json = settingsJson()
        webDav.putText("$basePath/settings.json", json, "application/json")
        prefs.edit().putString("cached_settings_json", json).apply()
        return settingsFileEntry()
    }

    private suspend fun uploadTodos(webDav: WebDavClient, basePath: String): FileEntry {
        val todos = database2.getAllIncludingDeleted().filterNot { isSeedTodo(it.syncId) }
        val mapped = todos.map { it.toSyncMap() }
        val json = prettyGson.toJson(mapped)
        val filename = "$basePath/todos.json"
        webDav.putText(filename, json, "application/json")
        return todos.todosFileEntry()
    }

    /**
     * Rows are sorted by local_id, falling back to sync_id, compared as strings, so "10" sorts
     * before "9". TreeMap sorts each row's keys, and dropping updated_at means a change only to
     * that field leaves the hash unchanged.
     */
    private fun List<TodoEntity>.todosToJson(): String {
        return prettyGson.toJson(map { it.toSyncMap() }
            .sortedBy { it["local_id"]?.toString() ?: it["sync_id"]?.toString().orEmpty() }
            .map { TreeMap(it.filterKeys { k -> k != "updated_at" }) })
    }

    suspend fun buildManifest(): SyncManifest {
        val manifest = SyncManifest(version = 3, deviceId = accountId)

        val noteEntries = fileStore.getAllIncludingDeleted().filterNot { it.syncId.startsWith("seed-note-") }
        for (note in noteEntries) {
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

        val todos = database2.getAllIncludingDeleted().filterNot { isSeedTodo(it.syncId) }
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

    /**
     * Settings hash plus a timestamp. While the hash matches the cached manifest, the old time is
     * kept. With no cached settings JSON the time is 1, so any remote time above 1 wins the race,
     * for example 5000 > 1 gives DOWNLOAD. Otherwise it is the current time.
     */
    private fun settingsFileEntry(): FileEntry? {
        val settings = loadSettings()
        if (settings.isEmpty()) return null
        val json = settingsJson()
        val hash = ContentHasher.md5Hex(json)
        val manifest = readCachedManifest()
        val oldEntry = manifest?.files?.get("global_settings")
        // Keep the previous timestamp while the settings are unchanged
        val modifiedMs = when {
            oldEntry != null && oldEntry.h == hash -> oldEntry.t
            prefs.getString("cached_settings_json", null) == null -> 1L
            else -> System.currentTimeMillis()
        }
        return FileEntry(1, modifiedMs, null, hash, 0, ".json")
    }

    private fun settingsJson(): String {
        return prettyGson.toJson(TreeMap(loadSettings()))
    }

    /**
     * Starts from the cached settings JSON, or from an empty map when it is missing or
     * unparseable. userName and userAvatar are then always taken from the plain preferences.
     */
    private fun loadSettings(): MutableMap<String, Any?> {
        val cachedJson = prefs.getString("cached_settings_json", null)
        val settings = if (cachedJson != null) {
            try {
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
        return FileEntry(1, maxMs, null, ContentHasher.md5Hex(json), 0, ".json")
    }

    /**
     * Accepts either "id" or "sync_id" and either "done" or "is_completed". A repeat_interval of 0
     * or less becomes 1. A deleted_at or completed_at of 0 or missing becomes null, while
     * createdAt and updatedAt are formatted even when the value is 0.
     */
    private fun todoFromMap(map: Map<String, Any?>, localId: Long): TodoEntity {
        val syncId = findStringOrDefault(this, map, arrayOf("id", "sync_id"), "")
        val content = findStringOrDefault(this, map, arrayOf("content"), "")
        val description = findStringOrDefault(this, map, arrayOf("description"), "")
        val tags = findStringOrDefault(this, map, arrayOf("tags"), "")
        val done = map["done"] ?: map["is_completed"]
        // A string counts as done only for "1" or "true" in any case; "yes" or any other type
        // gives false.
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
        val deletedAt = if (deletedAtMs > 0L) DateParser.formatMillis(deletedAtMs) else null
        val createdAt = DateParser.formatMillis(findLongValue(map, "created_at"))
        val updatedAt = DateParser.formatMillis(findLongValue(map, "updated_at"))
        val completedAtMs = findLongValue(map, "completed_at")
        val completedAt = if (completedAtMs > 0L) DateParser.formatMillis(completedAtMs) else null
        return TodoEntity(
            localId, syncId, content, description, tags, if (isCompleted) 1 else 0, isImportant, isUrgent,
            dueDate, endDate, itemType, hasTime, focusTimeSeconds, repeatType, repeatDays,
            if (repeatInterval <= 0) 1 else repeatInterval, nextDueDate, isRecurring, parentTodoId, completions,
            isDeleted, deletedAt, createdAt, updatedAt, completedAt
        )
    }

    // ==================== 下载 ====================

    /** 下载单条笔记：从云端 notes/ 目录获取对应 ID 的文件，写入或插入本地数据库，并同步其引用的图片 */
    @Throws(IOException::class)
    suspend fun downloadNote(
        client: WebDavClient, basePath: String, remoteId: String,
        manifest: SyncManifest, downloadedFiles: HashSet<String>
    ) {
        // A task without a manifest entry throws, so the task is counted as failed.
        val fileEntry = manifest.files[remoteId]
            ?: throw IOException("Manifest 中找不到 $remoteId")
        // This parameter, unlike the field of the same name, holds the entity ids with unsynced
        // changes. For example, local updated 1000 and remote 900 skips the download; local 800
        // overwrites the local note.
        if (remoteId in downloadedFiles) {
            val localNote = fileStore.getBySyncId(remoteId)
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
        // A blank extension falls back to the metadata's note type.
        val ext = fileEntry.ext?.takeIf { it.isNotBlank() } ?: extensionForType(metaObj.noteType)
        val filePath = "$basePath/notes/${remoteId}$ext"
        // A missing note file throws, so the task fails and is retried on the next run.
        val content = client.getText(filePath) ?: run {
            throw IOException("下载笔记失败 (404): $filePath")
        }
        val existing = fileStore.getBySyncId(remoteId)
        // Reuses the existing row id so the download updates the local note rather than adding a
        // second one. createdAt falls back to the entry's update time when c is null.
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
        // Media is fetched after the row is saved. Media download failures do not fail the task.
        syncPageMedia(client, basePath, content, upload = false)
        if (metaObj.noteType == "whiteboard") {
            cacheWhiteboardPreview(client, basePath, remoteId, upload = false)
        }
    }

    // ==================== 下载设置 ====================

    @Throws(IOException::class)
    suspend fun downloadSettings(client: WebDavClient, basePath: String) {
        // An absent file changes nothing. The raw remote text is cached unchanged and becomes the
        // base for loadSettings.
        val text = client.getText("$basePath/settings.json") ?: return
        prefs.edit().putString("cached_settings_json", text).apply()
        val settings: Map<String, Any> = try {
            prettyGson.fromJson<Map<String, Any>>(text, object : TypeToken<Map<String, Any>>() {}.type) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
        // Only userName and userAvatar are applied to preferences, and only when they are strings.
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
        Exception) { throw IOException("解析云端待办失败: $basePath/todos.json", e) }
        Log.i("SyncEngine", "downloadTodos: cloud todos size=${remoteList.size}")
        val remoteSyncIds = mutableSetOf<String>()
        for (map in remoteList) {
            // Rows without an id are skipped and are not added to remoteSyncIds.
            val remoteId = findStringValue(map, "id", "sync_id")
            if (remoteId.isBlank()) continue
            remoteSyncIds.add(remoteId)
            val existing = database2.getBySyncId(remoteId)
            // Built with the local row id when one exists, so insert targets that row.
            var remote = todoFromMap(map, existing?.id ?: 0L)
            // 合并逻辑：删除状态不一致时本地不旧于远端则保留本地，其次比较时间戳
            if (existing != null) {
                val localDeleted = existing.isDeleted == 1
                val remoteDeleted = remote.isDeleted == 1
                val localUpdated = DateParser.parseIsoDate(existing.updatedAt)
                val remoteUpdated = DateParser.parseIsoDate(remote.updatedAt)
                // When the deleted states differ and the local row is not older, the local row is
                // kept; for example, local deleted at 2000 and remote live at 1500.
                if (localDeleted != remoteDeleted && localUpdated >= remoteUpdated) continue
                if (existing.repeatType != "none") {
                    // 重复待办：合并双方的完成记录
                    val localComps = RepeatFormat.parseCompletions(existing.completions)
                    val remoteComps = RepeatFormat.parseCompletions(remote.completions)
                    val merged = (localComps + remoteComps).distinct().sorted()
                    remote = remote.copy(completions = gson.toJson(merged))
                } else {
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

// SyncEngine: a pass over the pending items uploads, downloads or deletes each one
// and collects the successes, failures and produced file entries.
    private suspend fun syncPendingItems(
        cloud: WebDavClient,
        basePath: String,
        pending: ArrayList<SyncTask>,
        manifest: SyncManifest
    ): ExecuteResult {
        // Collects the tasks that succeeded, the entries they produced and the entity ids whose
        // change rows may be marked synced.
        val succeeded = mutableListOf<SyncTask>()
        val entries = mutableMapOf<String, FileEntry>()
        val uploadedEntityIds = mutableSetOf<String>()
        // Read once before any task runs; downloadNote uses it to protect notes with local edits.
        val dirtyEntities = database.changeDao().getUnsyncedEntityIds().toHashSet()
        var errors = 0
        var aborted = false

        // sync_enabled is read before every task and defaults to false. When it is off, a partial
        // result flagged as aborted is returned at once.
        pending.forEachIndexed { index, task ->
            if (!prefs.getBoolean("sync_enabled", false)) { aborted = true; return ExecuteResult(errors, succeeded, entries, aborted, uploadedEntityIds) }
            try {
                when (task.kind) {
                    SyncItemKind.UPLOAD -> {
                        val entry = when {
                            task.name == TODOS_FILE -> uploadTodos(cloud, basePath)
                            task.name == SETTINGS_FILE -> uploadSettings(cloud, basePath)
                            isNoteExtension(task.extension) -> uploadNote(cloud, basePath, task.name)
                            else -> null
                        }
                        // A null entry, such as from an unknown extension, still lets the task
                        // succeed.
                        if (entry != null) entries[task.name] = entry
                    }
                    SyncItemKind.DOWNLOAD -> {
                        when (task.name) {
                            TODOS_FILE -> downloadTodos(cloud, basePath)
                            SETTINGS_FILE -> downloadSettings(cloud, basePath)
                            else -> downloadNote(cloud, basePath, task.name, manifest, dirtyEntities)
                        }
                    }
                    SyncItemKind.MERGE_TODOS -> {
                        // Sends the merged list back, so the merge also acts as an upload.
                        val entry = syncTodos(cloud, basePath)
                        if (entry != null) entries[task.name] = entry
                    }
                    SyncItemKind.DELETE_LOCAL -> {
                        when {
                            task.name == TODOS_FILE -> {}
                            task.name == SETTINGS_FILE -> {}
                            isNoteExtension(task.extension) -> {
                                val now = DateParser.formatNow()
                                // A soft delete keeps the row with a deleted flag, so the note
                                // stays in the local manifest.
                                database.noteDao().softDelete(task.name, now, now)
                            }
                        }
                    }
                    SyncItemKind.REPAIR -> {
                        val entry = loadFileEntry(cloud, basePath, task)
                        if (entry != null) entries[task.name] = entry
                    }
                    SyncItemKind.UPLOAD_DELETE -> {
                        val entry = deleteRemoteNote(cloud, basePath, task)
                        if (entry != null) entries[task.name] = entry
                    }
                }
                // A task succeeds whenever no exception was thrown, including when its helper
                // returned null.
                succeeded.add(task)
                // Notes are marked by their sync id; the settings have no entity id.
                if (task.name != TODOS_FILE && task.name != SETTINGS_FILE) uploadedEntityIds.add(task.name)
                // The todos file carries every todo, so its change rows (kept per todo) are synced with it.
                if (task.name == TODOS_FILE) database2.getAllIncludingDeleted().mapTo(uploadedEntityIds) { it.syncId }
            } catch (e: Exception) {
                // A failed task is counted and logged and the loop continues, so one bad item does
                // not stop the others.
                errors++
                Log.w("SyncEngine", "Task failed: ${task.kind} ${task.name}", e)
            }
            // Progress is reported after every task, including failed ones.
            syncState?.invoke("executing", index + 1, pending.size)
        }
        return ExecuteResult(errors, succeeded, entries, aborted, uploadedEntityIds)
    }

    /** The entry a REPAIR task commits: the item's local state, as [buildManifest] records it. */
    private suspend fun loadFileEntry(cloud: WebDavClient, basePath: String, task: SyncTask): FileEntry? {
        return when (task.name) {
            TODOS_FILE -> database2.getAllIncludingDeleted().filterNot { isSeedTodo(it.syncId) }.takeIf { it.isNotEmpty() }?.todosFileEntry()
            SETTINGS_FILE -> settingsFileEntry()
            else -> fileStore.getBySyncId(task.name)?.let { toFileEntry(it) }
        }
    }

    private suspend fun hydrateGlobalTodos(
        cloud: WebDavClient,
        basePath: String,
        manifest: SyncManifest
    ) {
        if (manifest.files.containsKey("global_todos")) {
            return
        }

        val path = "$basePath/todos.json"
        // A missing, unparseable or empty file adds no entry, so the diff treats the local list as
        // local-only.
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

        // Rows sorted by completion, then sort_order, then id; updated_at is dropped and keys are
        // sorted before hashing.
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
        val maxUpdatedAt = todoMaps.mapNotNull { findLongValue(it, "updated_at") }.maxOrNull()?.takeIf { it > 0 } ?: 1_000_000_000_000L

        // Added to the in-memory remote manifest, so runSync copies it into the committed
        // manifest.
        manifest.files["global_todos"] = FileEntry(
            1,
            maxUpdatedAt,
            h = remoteHash,
            d = 0,
            ext = ".json"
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
        
        for (dir in subdirs) {
            try {
                cloud.createDirectory(dir)
            } catch (e: Exception) {
                val msg = e.message ?: ""
                // Errors whose message contains 405, 409 or 301 are tolerated; any other error
                // stops the initial sync before anything is uploaded.
                if (!msg.contains("405") && !msg.contains("409") && !msg.contains("301")) {
                    throw e
                }
            }
        }

        // Built before the uploads; it lists deleted notes too, while only active notes are
        // uploaded.
        val manifest = buildManifest()
        val notes = fileStore.noteDao.getAllActiveList().filterNot { it.syncId.startsWith("seed-note-") }
        val todos = database2.todoDao.getAllActiveList().filterNot { isSeedTodo(it.syncId) }
        Log.i(TAG, "Initialize clean slate with ${notes.size} notes and ${todos.size} todos after seed filtering")

        // Upload every note together with its media
        for (note in notes) {
            val ext = extensionForType(note.noteType)
            val fileName = "${note.syncId}$ext"
            val notePath = "$basePath/notes/$fileName"
            cloud.putText(notePath, note.content, "text/plain; charset=utf-8")
            // A media upload that fails three times throws out of the initial sync before any
            // manifest is written.
            syncPageMedia(cloud, basePath, note.content, upload = true)
            
            if (note.noteType == "whiteboard") {
                cacheWhiteboardPreview(cloud, basePath, note.syncId, upload = true)
            }
        }

        // Backup todos.json
        val todoMaps = todos.map { it.toSyncMap() }
        val todoJson = prettyGson.toJson(todoMaps)
        cloud.putText("$basePath/todos.json", todoJson, "application/json")

        // Backup settings.json
        val settingsJsonString = settingsJson()
        // Skipped when the settings serialize to an empty object.
        if (settingsJsonString != "{}") {
            cloud.putText("$basePath/settings.json", settingsJsonString, "application/json")
        }

        // Upload manifest.json
        manifest.lastSyncedAt = System.currentTimeMillis()
        // deviceId is overwritten with accountId; the deviceId parameter is not used here.
        manifest.deviceId = accountId
        val manifestJson = gson.toJson(manifest)
        cloud.putText("$basePath/$MANIFEST_FILE", manifestJson, "application/json")

        // With a cached manifest present, the next run takes the three-way diff path and never
        // enters this method again.
        prefs.edit().putString("cached_manifest", manifestJson).apply()

        val nowIso = DateParser.formatNow()
        val syncedEntityIds = notes.map { it.syncId } + todos.map { it.syncId }
        val markedChangelogCount = if (syncedEntityIds.isEmpty()) {
            0
        } else {
            // The third argument is the run's start time, which runSync passes in as deviceId, so
            // it is the cutoff for marking.
            database.changeDao().markSyncedForEntities(syncedEntityIds, nowIso, deviceId)
        }
        Log.i(TAG, "首次同步完成: ${syncedEntityIds.size} 个实体, $markedChangelogCount 条变更记录已标记")
    }

    /**
     * A missing or unparseable cache returns null, which the diff treats as having no base.
     */
    private fun readCachedManifest(): SyncManifest? {
        val cachedJson = prefs.getString("cached_manifest", null) ?: return null
        return try {
            gson.fromJson(cachedJson, SyncManifest::class.java)
        } catch (e: Exception) {
             null
        }
    }

    suspend fun fetchCachedSet(client: WebDavClient, baseUrl: String, key: String): Set<String>? {
        if (cache.containsKey(key)) return cache[key]
        // A failure is cached as null for the run, so an unreachable folder is listed once and
        // callers fall back to per-file checks.
        val raw = try { client.listPaged("$baseUrl/$key", 700, 20) } catch (e: Throwable) { null }
        cache[key] = raw
        return raw
    }

    suspend fun syncTodos(client: WebDavClient, basePath: String): FileEntry {
        // A missing remote list counts as empty, so the merge re-sends the whole local list.
        val content = client.getText("$basePath/todos.json") ?: "[]"
        val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
        // Unparseable remote JSON also counts as empty rather than failing the task.
        val list = try { gson.fromJson<List<Map<String, Any?>>>(content, type) ?: emptyList() } catch(e: Exception) { emptyList() }
        
        // Local rows, including deleted ones, keyed by syncId; remote rows overwrite or join this
        // map.
        val existing = database2.todoDao.getAllIncludingDeleted().filter { !isSeedTodo(it.syncId) }.associateBy { it.syncId }
        val local = existing.toMutableMap()
        
        list.forEach { map ->
            val id = findStringValue(map, "id", "sync_id")
            if (id.isNotBlank() && !id.startsWith("seed-todo-")) {
                val lt = existing[id]
                val remote = todoFromMap(map, lt?.id ?: 0L)
                
                if (lt == null) {
                    local[id] = remote
                } else {
                    val lDate = DateParser.parseIsoDate(lt.updatedAt)
                    val rDate = DateParser.parseIsoDate(remote.updatedAt)
                    
                    // A newer remote wins but keeps the local row id. A newer local wins. On equal
                    // times a locally deleted row wins, and otherwise the remote row wins; for
                    // example, both at 500 with the local deleted keeps the local row.
                    var winner = if (rDate > lDate) remote.copy(id = if (lt.id > 0) lt.id else remote.id) 
                                 else if (lDate > rDate || lt.isDeleted == 1) lt 
                                 else if (remote.isDeleted == 1) remote.copy(id = if (lt.id > 0) lt.id else remote.id)
                                 else remote.copy(id = if (lt.id > 0) lt.id else remote.id)
                    
                    // Merge completions if either has a repeat
                    if (lt.repeatType != "none" || remote.repeatType != "none") {
                        // Completions become the sorted union of both sides without duplicates,
                        // whichever row won.
                        val lComps = RepeatFormat.parseCompletions(lt.completions)
                        val rComps = RepeatFormat.parseCompletions(remote.completions)
                        val merged = (lComps + rComps).distinct().sorted()
                        val compsJson = prettyGson.toJson(merged)
                        winner = winner.copy(completions = compsJson)
                    }
                    
                    local[id] = winner
                }
            }
        }
        
        // Every row, unchanged local ones included, is inserted again.
        local.values.forEach { database2.todoDao.insert(it) }
        
        val sortedJson = prettyGson.toJson(local.values.sortedBy { it.syncId }.map { it.toSyncMap() })
        val path = "$basePath/todos.json"
        client.putText(path, sortedJson, "application/json") // Final PUT
        
        // The entry is hashed from the normalized form of the merged list, so it matches the next
        // local manifest.
        return local.values.toList().todosFileEntry()
    }
}
