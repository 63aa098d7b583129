package ai.chat

/**
 * 火山引擎 STT 配置（App ID / Token / Resource ID）
 */
data class VolcConfig(
    val volcAppId: String,
    val volcToken: String,
    val volcResourceId: String
) {
    /**
     * The resource ID is not required to count as configured.
     */
    fun isConfigured() = volcAppId.isNotBlank() && volcToken.isNotBlank()

    override fun toString() =
        "Config(volcAppId=$volcAppId, volcToken=$volcToken, volcResourceId=$volcResourceId)"
}
