package ai.chat

/** A todo extracted by the AI: its text, the due date ("yyyy-MM-dd" or with " HH:mm:ss") and whether a time is set. */
data class TodoItem(val content: String, val due: String?, val hasTime: Boolean)
