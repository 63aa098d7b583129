package app.sync

import android.content.Context
import android.content.SharedPreferences
import app.audio.DateParser
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.NoteEntity
import com.ralvavo.data.sync.FileEntry
import com.ralvavo.data.sync.FileMeta
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import webdav.WebDavClient

class SyncEngine(
    private val context: Context,
    private val database: AppDatabase,
    private val fileStore: NoteRepository,
    private val database2: TodoRepository,
    private val accountId: String
) {

    companion object {
        val imageLinkRegex: Regex = Regex("""!\[.*?\]\((?:app://)?images/((?:whiteboard/)?[^)]+)\)""")

        val htmlImageRegex: Regex = Regex("""src=["'](?:app://)?images/((?:whiteboard/)?[^"']+)["']""")

        /**
         * Unlike the image patterns, the capture keeps the "audio/" prefix.
         */
        val audioLinkRegex: Regex = Regex("""!\[.*?\]\((audio/[^)]+)\)""")

        fun createGsonBuilder(): GsonBuilder {
            // Gson looks up primitive and boxed types separately, so each adapter is registered
            // for both.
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
         * Any type other than "whiteboard", including unknown ones, maps to ".md".
         */
        fun extensionForType(str: String): String {
            return if (str == "whiteboard") ".wb" else ".md"
        }

        fun toFileEntry(entity: NoteEntity): FileEntry {
            // Whiteboard hashes also take the title; other note types hash only the content.
            val content = if (entity.noteType == "whiteboard") {
                ContentHasher.hashTitledContent(entity.title, entity.content)
            } else {
                ContentHasher.hashContentIgnoringTimestamp(entity.content)
            }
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
         * Matching is case-sensitive, and anything unmatched, ".jpg" and ".PNG" included, falls
         * back to image/jpeg.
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

        fun findStringOrDefault(map: Map<String, Any?>, keys: Array<String>, fallback: String): String {
            val value: String = findStringValue(map, *keys)
            return if (value.isNotBlank()) value else fallback
        }

        fun findStringOrNull(map: Map<String, Any?>, vararg keys: String): String? {
            val value = findStringValue(map, *keys)
            return if (value.isBlank()) null else value
        }

        /**
         * Keys are tried in order; values that are blank after trimming are skipped, and "" means
         * none matched.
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
         * Fractional numbers are truncated (3.9 gives 3); unparsable strings and booleans fall
         * through to the next key; 0 means none matched.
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
    }

    private var cloudFiles: WebDavClient? = null
    private var syncState: SyncRunLambda? = null
    private val prettyGson: Gson = createGsonBuilder()
        .setPrettyPrinting()
        .create()
    private val gson: Gson = createGsonBuilder()
        .create()
    private val prefs: SharedPreferences = context.getSharedPreferences("flota", Context.MODE_PRIVATE)
    private val dispatcher = lazy(SwitchProvider(0, this))
    private val cache = mutableMapOf<String, Any>()

    /** Remote paths already confirmed to exist. */
    private val downloadedFiles = mutableSetOf<String>()

    /** Checks whether [path] exists under [root], using the cached parent listing when available. */
    private suspend fun existsRemotely(
        client: WebDavClient,
        root: String,
        path: String
    ): Boolean {
        if (downloadedFiles.contains(path)) return true
        // A path with no '/' yields a blank parent and goes straight to the direct check below.
        val parent = path.substringBeforeLast('/', "")
        val filename = path.substringAfterLast('/', path)
        if (parent.isNotBlank()) {
            // When the parent listing is cached it is authoritative: a name missing from it
            // returns false without a network call.
            val cached: Set<String>? = fetchCachedSet(client, root, parent)
            if (cached != null) {
                if (cached.contains(filename)) {
                    downloadedFiles.add(path)
                    return true
                }
                // Negative results are never cached, so a file uploaded later is seen on the next
                // check.
                return false
            }
        }
        // Any exception counts as absent and is not cached, so the next call tries again.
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

}
