package app.sync

import android.content.Context
import android.content.SharedPreferences
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.google.gson.Gson
import kotlinx.coroutines.delay
import webdav.WebDavClient
import java.io.File
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class SyncEngine(
    val context: Context,
    val database: AppDatabase,
    val fileStore: NoteRepository,
    val database2: TodoRepository,
    val accountId: String,
    val gson: Gson,
    val prettyGson: Gson,
    val prefs: SharedPreferences,
    val dispatcher: c3.m_2
) {
    var cloudFiles: WebDavClient? = null
    var syncState: ProgressListener? = null

    private val downloadedFiles = LinkedHashSet<String>()
    private val cache = LinkedHashMap<String, Set<String>>()

    private suspend fun syncPageMedia(client: WebDavClient, remoteBase: String, content: String, upload: Boolean) {
        val refs = LinkedHashSet<String>()
        for (pattern in listOf(imageLinkRegex, htmlImageRegex)) {
            for (match in pattern.findAll(content)) {
                // The image patterns capture only the part after "images/", so the prefix is added
                // back; audio captures already include "audio/".
                match.groupValues.getOrNull(1)?.let { refs += "images/$it" }
            }
        }
        for (match in audioLinkRegex.findAll(content)) {
            match.groupValues.getOrNull(1)?.let { refs += it }
        }
        
        if (refs.isEmpty()) return

        val imagesDir = File(context.filesDir, "images").apply { mkdirs() }
        val audioDir = File(context.filesDir, "audio").apply { mkdirs() }
        File(imagesDir, "whiteboard").mkdirs()

        for (ref in refs) {
            val isAudio = ref.startsWith("audio/")
            val localDir = if (isAudio) audioDir else imagesDir
            val localName = if (isAudio) ref.removePrefix("audio/") else ref.removePrefix("images/")
            val file = File(localDir, localName)
            // Refs come from note text, so a name containing ".." or a link that resolves outside
            // the target directory is skipped, not read or written.
            if (!isWithin(localDir, file)) continue
            var attempt = 0
            
            // Up to three attempts, waiting a little longer after each failure.
            while (attempt < 3) {
                try {
                    if (upload) {
                        if (!file.exists()) break
                        if (ref in downloadedFiles) break
                        if (existsRemotely(client, remoteBase, ref)) break
                        
                        // Refs always carry a folder prefix, so "images/whiteboard/a.png" gives
                        // "images/whiteboard".
                        val remoteDir = ref.substringBeforeLast('/', ref)
                        // A failure here is ignored because the directory may already exist; if it
                        // truly failed, the put below throws and the ref is retried.
                        try {
                            client.createDirectory("$remoteBase/$remoteDir")
                        } catch (_: Exception) {}
                        val bytes = file.readBytes()
                        val contentType = guessMimeType(file.name)
                        client.putBytes("$remoteBase/$ref", bytes, contentType)
                        downloadedFiles += ref
                        cache[remoteDir]?.let { set -> 
                            cache[remoteDir] = set - file.name 
                        }
                    } else {
                        if (!file.exists()) {
                            val bytes = client.getBytes("$remoteBase/$ref")
                            // A null body writes nothing and ends the attempts for this ref
                            // without a retry.
                            if (bytes != null) {
                                file.parentFile?.mkdirs()
                                file.writeBytes(bytes)
                            }
                        }
                    }
                    break
                } catch (e: Exception) {
                    // Waits 1 s, then 2 s; a third failure drops this ref without an error.
                    if (++attempt < 3) delay(attempt * 1000L)
                }
            }
        }
    }

    private suspend fun cacheWhiteboardPreview(client: WebDavClient, remoteBase: String, noteTitle: String, upload: Boolean) {
        val dir = File(context.filesDir, "images/whiteboard-preview").apply { mkdirs() }
        val fileName = "$noteTitle.png"
        val file = File(dir, fileName)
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
                // Unlike page media, an existing preview is overwritten, with only one attempt.
                client.getBytes(url)?.let { file.writeBytes(it) }
            }
        } catch (_: Exception) {}
    }

    private fun isWithin(dir: File, file: File): Boolean {
        return try {
            val base = dir.canonicalFile
            val target = file.canonicalFile
            // The separator is appended so a sibling such as "images2" does not pass as inside
            // "images", and the directory itself does not count.
            target.path.startsWith(base.path + File.separator)
        } catch (_: Exception) {
            false
        }
    }

    companion object {
        private val imageLinkRegex = Regex("!\\[.*?\\]\\((?:app://)?images/((?:whiteboard/)?[^)]+)\\)")
        private val htmlImageRegex = Regex("src=[\"'](?:app://)?images/((?:whiteboard/)?[^\"']+)[\"']")
        private val audioLinkRegex = Regex("!\\[.*?\\]\\((audio/[^)]+)\\)")
    }
}
