/*
 * Immutable bundle of sync settings: on/off switch, server base URL, root path and login
 * credentials.
 */
package app.sync2

data class SyncConfig(
    @JvmField
    val enabled: Boolean,
    @JvmField
    val baseUrl: String,
    @JvmField
    val rootPath: String,
    @JvmField
    val username: String,
    @JvmField
    val password: String
)
