package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.DateParser
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.sync.FileEntry
import com.ralvavo.data.sync.SyncManifest
import com.google.gson.Gson
import support.ChangeTracker
import webdav.WebDavClient

// SyncEngine: a pass over the pending items uploads, downloads or deletes each one
// and collects the successes, failures and produced file entries.
class SyncEngine(
    private val context: Context,
    private val database: AppDatabase,
    private val fileStore: NoteRepository,
    private val database2: TodoRepository,
    private val accountId: String
) {
    private val gson: Gson = JsonSerializers.gson
    private val prettyGson: Gson = JsonSerializers.prettyGson
    private val prefs: SharedPreferences = context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)

    private val dispatcher by lazy { ChangeTracker(context, accountId) }
    var syncState: ((phase: String, current: Int, total: Int) -> Unit)? = null

    private val cache = LinkedHashMap<String, FileEntry>()
    private val downloadedFiles = LinkedHashSet<String>()
    private var webDavClient: WebDavClient? = null

    private suspend fun syncPendingItems(
        cloud: WebDavClient,
        basePath: String,
        pending: ArrayList<NoteRef>,
        manifest: SyncManifest
    ): ExecuteResult {
        val succeeded = mutableListOf<NoteRef>()
        val entries = mutableMapOf<String, FileEntry>()
        val uploadedEntityIds = mutableSetOf<String>()
        // Unsynced entity IDs are read once before the loop, so local edits made during the pass
        // are not seen by downloadNote.
        val dirtyEntities = database.changeDao().getUnsyncedEntityIds().toHashSet()
        var errors = 0
        var aborted = false

        // The sync_enabled flag is checked before every task, so switching sync off mid-pass stops
        // at the next task and returns the partial results with aborted set.
        pending.forEachIndexed { index, task ->
            if (!prefs.getBoolean("sync_enabled", false)) { aborted = true; return ExecuteResult(errors, succeeded, entries, aborted, uploadedEntityIds) }
            try {
                when (task.type) {
                    OperationType.UPLOAD -> {
                        val entry = when {
                            task.name == TODOS_FILE -> uploadTodos(cloud, basePath)
                            task.name == SETTINGS_FILE -> uploadSettings(cloud, basePath)
                            isNoteExtension(task.extension) -> uploadNote(cloud, basePath, task.name)
                            else -> null
                        }
                        // An upload with an unknown extension gives no entry but still counts as
                        // succeeded.
                        if (entry != null) entries[task.name] = entry
                    }
                    OperationType.DOWNLOAD -> {
                        when (task.name) {
                            TODOS_FILE -> downloadTodos(cloud, basePath)
                            SETTINGS_FILE -> downloadSettings(cloud, basePath)
                            else -> downloadNote(cloud, basePath, task.name, manifest, dirtyEntities)
                        }
                    }
                    OperationType.MERGE -> {
                        val entry = syncTodos(cloud, basePath)
                        if (entry != null) entries[task.name] = entry
                    }
                    OperationType.DELETE -> {
                        when {
                            // Deleting a global file does nothing, yet the task is still counted
                            // as succeeded.
                            task.name == TODOS_FILE -> {}
                            task.name == SETTINGS_FILE -> {}
                            isNoteExtension(task.extension) -> {
                                val now = DateParser.formatNow()
                                database.noteDao().softDelete(task.name, now, now)
                            }
                        }
                    }
                    OperationType.REPAIR -> {
                        val entry = loadFileEntry(cloud, basePath, task)
                        if (entry != null) entries[task.name] = entry
                    }
                }
                succeeded.add(task)
                // Every successful task except the two global files is recorded here, including
                // downloads, deletes and repairs.
                if (task.name != TODOS_FILE && task.name != SETTINGS_FILE) uploadedEntityIds.add(task.name)
            } catch (e: Exception) {
                // A failed task is counted and logged but is not added to succeeded, and the pass
                // goes on.
                errors++
                Log.w("SyncEngine", "Task failed: ${task.type} ${task.name}", e)
            }
            // Progress runs from 1 to pending.size and is reported after failures too.
            syncState?.invoke("executing", index + 1, pending.size)
        }
        return ExecuteResult(errors, succeeded, entries, aborted, uploadedEntityIds)
    }

    companion object {
        val imageLinkRegex = Regex("!\\[.*?\\]\\((?:app://)?images/((?:whiteboard/)?[^)]+)\\)")
        val htmlImageRegex = Regex("src=[\"'](?:app://)?images/((?:whiteboard/)?[^\"']+)[\"']")
        /**
         * Unlike the image patterns, the capture keeps the "audio/" prefix.
         */
        val audioLinkRegex = Regex("!\\[.*?\\]\\((audio/[^)]+)\\)")

        private const val TODOS_FILE = "global_todos"
        private const val SETTINGS_FILE = "global_settings"
    }
}
