package components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.File

object NoteComponents {
    /**
     * Brings a picked or photographed image into the app's files: a photo the app's FileProvider
     * handed out is already under files/images and is only named; anything else is copied there.
     * Returns the path relative to the files folder ("images/<name>"), or null when the image
     * cannot be read.
     */
    @JvmStatic
    fun importImage(context: Context, uri: Uri): String? {
        if (uri.authority == "${context.packageName}.fileprovider") {
            val path = uri.path?.removePrefix("/") ?: return null
            return path.takeIf { File(context.filesDir, it).isFile }
        }
        return try {
            val type = context.contentResolver.getType(uri)
            val extension = when {
                type == "image/png" -> "png"
                type == "image/webp" -> "webp"
                type == "image/gif" -> "gif"
                else -> "jpg"
            }
            val dir = File(context.filesDir, "images").apply { mkdirs() }
            val file = File(dir, "${System.currentTimeMillis()}.$extension")
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            "images/${file.name}"
        } catch (e: Exception) {
            null
        }
    }

    /** A list section's header: its title and how many rows it holds. */
    @Composable
    fun SectionHeader(title: String, count: Int) {
        Row(
            Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
            Text(count.toString(), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        }
    }
}
