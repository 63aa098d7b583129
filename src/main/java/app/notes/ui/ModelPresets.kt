package app.notes.ui

import ai.chat.ChatProvider

/** The providers offered in the AI settings; each speaks the chat-completions form of AiClient. */
object ModelPresets {
    val defaults = listOf(
        ChatProvider("openai", listOf("gpt-3.5-turbo", "gpt-4o-mini", "gpt-4o")),
        ChatProvider("custom", emptyList())
    )
}
