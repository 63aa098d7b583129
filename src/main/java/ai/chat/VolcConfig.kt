package ai.chat

/**
 * 火山引擎 STT 配置（App ID / Token / Resource ID）
 */
data class VolcConfig(
    val volcAppId: String,
    val volcToken: String,
    val volcResourceId: String,
    // Endpoints of the streaming recognition (v2) and of the file API that testConnection calls.
    val asrUrl: String = ASR_URL,
    val submitUrl: String = SUBMIT_URL
) {
    /**
     * The resource ID is not required to count as configured.
     */
    val isConfigured get() = volcAppId.isNotBlank() && volcToken.isNotBlank()

    override fun toString() =
        "Config(volcAppId=$volcAppId, volcToken=$volcToken, volcResourceId=$volcResourceId)"

    companion object {
        const val ASR_URL = "wss://openspeech.bytedance.com/api/v2/asr"
        const val SUBMIT_URL = "https://openspeech.bytedance.com/api/v1/auc/submit"
    }
}
