package app.notes.ui

/** Tags as NotesViewModel.saveNote stores them: trimmed, empty ones dropped, comma-joined. */
fun normalizeTags(tags: String): String = tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",")
