package ai.chat

/** An AI provider offered in the settings, with the models it lists (none: the model is typed in). */
data class ChatProvider(val id: String, val models: List<String>)
