package app.audio

/**
 * Detection and cleanup helpers for audio-only notes.
 *
 * A note counts as audio-only when every image reference in it points to an
 * `audio/` URL and the remaining text has no heading, code fence or link.
 */
object AudioNoteUtils {

    /**
     * Group 1 is the URL. It stops at the first ')', so a URL containing ')' is cut short.
     */
    val imagePattern = Regex("""!\[[^\]]*\]\(([^)]+)\)""")

    /**
     * Returns the first 'audio/...' URL found in the content, or null.
     */
    fun firstAudioUrl(content: String): String? {
        return imagePattern.findAll(content)
            .map { it.groupValues[1] }
            .firstOrNull { it.startsWith("audio/") }
    }

    /**
     * Returns true if [content] is an audio-only note: every image reference
     * points to an `audio/` URL, and the remaining text has no heading,
     * code fence or markdown link.
     */
    fun isAudioOnly(content: String): Boolean {
        // Must contain at least one audio image
        val urls = imagePattern.findAll(content).map { it.groupValues[1] }
        // urls is a lazy Sequence, so the regex runs again for each check. Content with no images
        // returns false.
        if (urls.none { it.startsWith("audio/") }) return false
        // Every image in the body must be an audio image (no drawings/photos)
        if (urls.any { !it.startsWith("audio/") }) return false
        // Strip the audio images, the "语音笔记" label, horizontal rules, and transcription hints
        val stripped = stripAudioNote(content)
        // Remaining body must not contain any "structured" content like a markdown heading or code block
        if (Regex("""^#{1,6}\s""", RegexOption.MULTILINE).containsMatchIn(stripped)) return false
        // This is checked after stripping, so a "---" rule or the label never counts as structure.
        if (stripped.contains("```")) return false
        // Remaining body must not contain markdown links
        if (Regex("""\[.+\]\(.+\)""").containsMatchIn(stripped)) return false
        return true
    }

    /**
     * Strip the audio images, the "语音笔记" label, horizontal rules and
     * transcription status lines, then trim.
     */
    fun stripAudioNote(content: String): String {
        // Only audio images are removed. "---+" also removes any run of three or more hyphens
        // inside text, not just whole lines.
        return content
            .replace(Regex("""!\[[^\]]*\]\(audio/[^)]+\)"""), "")
            .replace("语音笔记", "")
            .replace(Regex("""---+"""), "")
            .replace(Regex(""">\s*(转文字中\.{3}|未配置语音转文字服务|转文字失败|转文字出错[^\n]*)"""), "")
            .trim()
    }
}
