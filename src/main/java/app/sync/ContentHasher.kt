/*
 * Produces lowercase hex MD5 digests of strings, either raw, with front-matter timestamp lines
 * dropped, or of a title and content pair serialized as JSON. The shared Gson instance is used
 * only for that JSON step.
 */
package app.sync

import com.google.gson.Gson
import java.security.MessageDigest

object ContentHasher {
    @JvmField
    val gson = Gson()

    // Hashes the content with the "updated_at:" lines of its front matter left out.
    fun hashContentIgnoringTimestamp(content: String): String {
        // Without a multiline flag, ^ anchors at the very start of the text, and the lazy group
        // stops at the first "\n---", so only a leading front-matter block is normalized.
        val match = Regex("^---\n([\\s\\S]*?)\n---").find(content)
        if (match != null) {
            val fmBody = match.groupValues[1]
            // The rest starts right after the closing dashes, so the newline that follows them is
            // kept.
            val rest = content.substring(match.range.last + 1)
            val normalizedFm = fmBody.lines()
                .filter { !it.trim().startsWith("updated_at:") }
                .joinToString("\n")
            return md5Hex("---\n$normalizedFm\n---$rest")
        }
        return md5Hex(content)
    }

    fun md5Hex(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        // Each byte becomes two hex digits, so MD5's 16 bytes give a 32-character string.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun hashTitledContent(title: String, content: String): String {
        // The sorted map fixes key order as content then title, so equal inputs always give the
        // same JSON and hash.
        val map = sortedMapOf<String, String>("title" to title, "content" to content)
        val json = gson.toJson(map)
        return md5Hex(json)
    }
}
