package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.DateParser
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.sync.SyncManifest
import com.google.gson.Gson
import java.io.IOException
import java.util.regex.Pattern
import webdav.WebDavClient

class SyncEngine(
    private val context: Context,
    private val database: AppDatabase,
    private val fileStore: NoteRepository,
    private val database2: TodoRepository
) {
    var cloudFiles: WebDavClient? = null
    var syncState: ProgressListener? = null
    private val accountId: String
    private val gson: Gson
    private val prefs: SharedPreferences
    private val securePrefs: Lazy<SharedPreferences>
    private val cache = LinkedHashMap<String, String>()
    private val downloadedFiles = LinkedHashSet<String>()

    companion object {
        private val imageLinkRegex = Regex("!\\[.*?\\]\\((?:app://)?images/((?:whiteboard/)?[^)]+)\\)")
        private val htmlImageRegex = Regex("src=[\"'](?:app://)?images/((?:whiteboard/)?[^\"']+)[\"']")
        private val audioLinkRegex = Regex("!\\[.*?\\]\\((audio/[^)]+)\\)")
    }

    suspend fun runSync() {
        val syncStartAt = DateParser.formatNow()
        cache.clear()
        downloadedFiles.clear()
        
        // Credentials and base URL are read only while no client exists, so a client set earlier
        // is reused and later setting changes don't reach it.
        if (cloudFiles == null) {
            val storedBase = (prefs.getString("sync_base_url", "https://dav.jianguoyun.com/dav") ?: "https://dav.jianguoyun.com/dav")
                .trim()
            // A blank stored URL falls back to the default, so the blank check below never fails
            // for the URL.
            val base = if (!storedBase.isBlank()) storedBase.trimEnd('/') else "https://dav.jianguoyun.com/dav"
            // 优先读取安全存储中的账号密码，为空时回退到普通配置
            val username = securePrefs.value.getString("sync_username", "")?.takeIf { !it.isBlank() }
                ?: prefs.getString("sync_username", "") ?: ""
            val password = securePrefs.value.getString("sync_password", "")?.takeIf { !it.isBlank() }
                ?: prefs.getString("sync_password", "") ?: ""
            
            if (base.isBlank()) throw IllegalStateException("未配置同步地址")
            if (username.isBlank()) throw IllegalStateException("未配置同步账号")
            cloudFiles = WebDavClient(base, username, password)
        }
        val c = cloudFiles!!

        val rootSetting = (prefs.getString("sync_root_path", "/Flota/") ?: "/Flota/").trim()
        // Collapses repeated slashes and forces a leading and trailing slash, e.g. "Flota//sub"
        // becomes "/Flota/sub/".
        val rootPath = if (rootSetting.isBlank()) "/Flota/" else Pattern.compile("/+").matcher(rootSetting).replaceAll("/")
            .let { if (!it.startsWith('/')) "/$it" else it }
            .let { if (!it.endsWith('/')) "$it/" else it }
        syncState?.invoke("initializing", 0, 0)
        val cachedManifest = readCachedManifest()
        val manifestPath = "$rootPath/manifest.json"

        val remoteManifestJson: String? = c.getText(manifestPath)

        val remote: SyncManifest
        if (remoteManifestJson != null) {
            remote = gson.fromJson(remoteManifestJson, SyncManifest::class.java)
            hydrateGlobalTodos(c, rootPath, remote)
        } else {
            val children = runCatching { c.listChildren(rootPath, 700, 20) }.getOrNull()
            val remoteChildren = children?.size ?: -1
            val probeSucceeded = children != null
            // 仅在无本地缓存且远端目录确认为空时才执行全量初始化
            val looksBroken = cachedManifest != null || children == null || children.isNotEmpty()
            if (!looksBroken) { performInitialSync(c, rootPath, syncStartAt); return }
            val reason = "远端 manifest 缺失，已阻止自动全量初始化 (hasCached=${cachedManifest != null}, remoteChildrenKnown=$probeSucceeded, remoteChildrenCount=$remoteChildren)"
            throw IOException(reason)
        }
        val localManifest = buildManifest()
        val tasks = ArrayList<SyncTask>()
        var seedSkipped = 0
        for (path in (remote.files.keys union localManifest.files.keys)) {
            // 跳过以 seed-note- 或 seed-todo- 开头的 seed 条目，不参与差异计算。
            if (path.startsWith("seed-note-") || path.startsWith("seed-todo-")) { seedSkipped += 1; continue }
            val rEntry = remote.files[path]
            val cEntry = cachedManifest?.files?.get(path)
            val lEntry = localManifest.files[path]
            // The extension comes from the remote entry first, then the local one, and defaults to
            // ".md".
            val e = rEntry?.ext ?: lEntry?.ext ?: ".md"
            
            // rDel && lEnt -> Delete Local; lDel && rEnt -> Upload Delete
            val rDel = rEntry?.d == 1
            val lDel = lEntry?.d == 1

            when {
                // A deletion on one side wins only while the other side still has a live entry.
                // Deletions on both sides, or a deletion with no entry on the other side, produce
                // no task.
                rDel && lEntry != null && !lDel -> tasks.add(SyncTask(path, SyncItemKind.DELETE_LOCAL, e))
                lDel && rEntry != null && !rDel -> tasks.add(SyncTask(path, SyncItemKind.UPLOAD_DELETE, e))
                rDel && lDel -> {}
                rDel && lEntry == null -> {}
                lDel && rEntry == null -> {}
                rEntry != null && lEntry == null -> tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e))
                lEntry != null && rEntry == null -> tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e))
                else -> {
                    // 比较指纹：hash 对比 (使用 ?: 将 null 转为空字符串)
                    val rHash = rEntry?.h ?: ""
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
                        // This is a three-way comparison against the cached manifest. Only the
                        // side that moved away from the cached hash is copied over.
                        if (rHash != cHash && lHash == cHash) {
                            tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e))
                        } else if (rHash == cHash && lHash != cHash) {
                            tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e))
                        } else if (rHash != cHash && lHash != cHash) {
                            // 双方均有变更，执行时间戳竞争
                            val rt = rEntry?.t ?: 0L
                            val lt = lEntry?.t ?: 0L
                            // When both sides changed, the newer timestamp wins. Equal timestamps,
                            // or both missing (0), upload.
                            if (rt > lt) tasks.add(SyncTask(path, SyncItemKind.DOWNLOAD, e))
                            else tasks.add(SyncTask(path, SyncItemKind.UPLOAD, e))
                        }
                    }
                }
            }
        }
        if (seedSkipped > 0) Log.i("SyncEngine", "Diff ignored $seedSkipped seed entries by syncId")
        val dlCount = tasks.count { it.kind == SyncItemKind.DOWNLOAD }
        val upCount = tasks.count { it.kind == SyncItemKind.UPLOAD }
        val lelCount = tasks.count { it.kind == SyncItemKind.DELETE_LOCAL }
        val udlCount = tasks.count { it.kind == SyncItemKind.UPLOAD_DELETE }
        val sample = tasks.take(20).joinToString { "${it.kind}:${it.path}" }
        Log.i("SyncEngine", "Diff: $dlCount download, $upCount upload, $lelCount delete-local, $udlCount upload-delete, ${tasks.size} total")
        if (sample.isNotBlank()) Log.i("SyncEngine", "Task sample: $sample")
        val result = syncPendingItems(c, rootPath, tasks, remote)
        // No manifest is written, so the next run diffs against the same cached baseline and
        // redoes the unfinished work.
        if (result.aborted) {
            Log.i("SyncEngine", "同步过程中检测到已关闭开关，提前终止本轮且不提交 manifest")
            return
        }
        if (result.errorCount > 0) {
            Log.w("SyncEngine", "同步完成但有 ${result.errorCount} 个任务失败")
        }

        syncState?.invoke("committing", 0, 0)
        val newManifest = SyncManifest(3)
        // The new manifest starts from the remote entries. Downloaded paths already match remote,
        // and failed tasks keep the remote entry, so they are retried next run.
        newManifest.files.putAll(remote.files)
        
        for (task in result.successTasks) {
            when (task.kind) {
                SyncItemKind.UPLOAD, SyncItemKind.DELETE_LOCAL, SyncItemKind.MERGE_TODOS -> {
                    result.committedEntries[task.path]?.let { newManifest.files[task.path] = it }
                }
                else -> {}
            }
        }
        
        newManifest.lastSyncedAt = System.currentTimeMillis()
        newManifest.deviceId = accountId
        val finalGson = gson.toJson(newManifest)
        // The cached copy is saved only after the remote write returns, keeping the local baseline
        // no newer than the remote manifest.
        c.putText("$rootPath/manifest.json", finalGson, "application/json")
        prefs.edit().putString("cached_manifest", finalGson).apply()
        
        // 使用 syncStartAt 作为截止时间
        val syncedAt = DateParser.formatNow()
        var marked = 0
        if (result.successEntityIds.isNotEmpty()) {
            // Only changes recorded before syncStartAt are marked, so edits made while syncing
            // stay pending for the next run.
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
}
