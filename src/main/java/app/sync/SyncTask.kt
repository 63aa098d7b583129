package app.sync

/** What one pass does with one manifest key. */
enum class SyncItemKind { DOWNLOAD, UPLOAD, DELETE_LOCAL, UPLOAD_DELETE, MERGE_TODOS, REPAIR }

/**
 * One task of a sync pass: [name] is the manifest key (a note's syncId, "global_todos" or
 * "global_settings"), [extension] the file extension of its entry (".md", ".wb", ".json").
 */
data class SyncTask(val name: String, val kind: SyncItemKind, val extension: String)

/** Progress callback of a pass: phase ("initializing", "executing", "committing"), done, total. */
typealias ProgressListener = (phase: String, current: Int, total: Int) -> Unit

/** The payload of SwitchProvider's kind 0: the engine, whose context opens the encrypted store. */
typealias SecureStore = SyncEngine
