package app.sync2

/**
 * The scheduler starts sync only when enabled is true and username is non-blank.
 */
data class SyncConfig(
    val enabled: Boolean,
    val baseUrl: String,
    val rootPath: String,
    val username: String,
    val password: String
)
