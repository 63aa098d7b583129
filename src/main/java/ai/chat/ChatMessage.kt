package ai.chat

/** One message of a chat request: role "system", "user" or "assistant", and its text. */
data class ChatMessage(val role: String, val content: String)
