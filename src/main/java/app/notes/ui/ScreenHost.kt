package app.notes.ui

import android.content.Context
import android.net.Uri
import com.google.gson.GsonBuilder
import com.ralvavo.data.local.AppDatabase
import java.io.IOException

/** The settings' backup export. */
object ScreenHost {

    /**
     * Writes a backup to [uri] (a document the user picked): every note and todo not deleted, as
     * JSON with the database's fields. Throws when the document cannot be written.
     */
    suspend fun openUri(context: Context, uri: Uri) {
        val db = AppDatabase.getInstance(context)
        val backup = linkedMapOf(
            "version" to 1,
            "exported_at" to System.currentTimeMillis(),
            "notes" to db.noteDao().getAllActiveList(),
            "todos" to db.todoDao().getAllActiveList(),
        )
        val out = context.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("无法写入 $uri")
        out.bufferedWriter().use { GsonBuilder().setPrettyPrinting().create().toJson(backup, it) }
    }
}
