package settings

import ai.chat.AiConfig

/**
 * The settings the home's quick capture reads when text is sent: the AI config, and whether AI
 * turns captured text into todos ("ai_extract_todos").
 */
class AppSettings(val config: AiConfig, private val extractTodos: Boolean) {
    /** Captured text goes through AI only when the switch is on and the AI settings are complete. */
    fun isAutoProcessEnabled(): Boolean = extractTodos && config.isReady()
}
