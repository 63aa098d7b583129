package ai.chat

/**
 * AI 设置：服务地址、密钥、模型与采样参数。
 * Built from the "flota" prefs (ai_enabled, ai_provider, ai_api_url, ai_model, ai_temperature,
 * ai_max_tokens) and the API key in the secure prefs; callers override temperature and maxTokens
 * per request with copy.
 */
data class AiConfig(
    val enabled: Boolean,
    val provider: String,
    val apiUrl: String,
    val apiKey: String,
    val model: String,
    val temperature: Float,
    val maxTokens: Int
) {
    /** Switched on, with an address and a key to call it with. */
    fun isReady() = enabled && apiUrl.isNotBlank() && apiKey.isNotBlank()
}
