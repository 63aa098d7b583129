/*
 * Creates one encrypted SharedPreferences file on first use and caches it for the process. It also
 * builds the speech-recognition credentials from that file's entries.
 */
package app.audio

import ai.chat.VolcConfig
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * 统一持有"加密 SharedPreferences"实例的单例。
 */
object SecurePrefsHolder {

    /**
     * This is volatile so that a thread reading it outside the lock sees an instance that another
     * thread has fully built.
     */
    @Volatile
    var cachedPrefs: SharedPreferences? = null

    /**
     * 获取加密 SharedPreferences（懒初始化 + 双重检查锁）。
     * 首次调用会创建 MasterKey，之后直接返回缓存。
     */
    fun get(context: Context): SharedPreferences {
        cachedPrefs?.let { return it }
        return synchronized(this) {
            cachedPrefs ?: run {
                // Only the application context is used, so the cached instance does not hold on to
                // the caller's context.
                val appCtx = context.applicationContext
                val masterKey = MasterKey.Builder(appCtx)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                val prefs = EncryptedSharedPreferences.create(
                    appCtx,
                    "flota_secure",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                cachedPrefs = prefs
                prefs
            }
        }
    }

    /** 读取当前配置的火山引擎语音识别凭据。 */
    @JvmStatic
    fun readVoiceConfig(context: Context): VolcConfig {
        val prefs = get(context)
        // The resource id falls back to its default when the stored value is blank. The two URLs
        // fall back only when their key is absent, so a stored empty URL is kept.
        return VolcConfig(
            volcAppId = prefs.getString("stt_volc_appid", "") ?: "",
            volcToken = prefs.getString("stt_volc_token", "") ?: "",
            volcResourceId = prefs.getString("stt_volc_resource_id", "")?.takeIf { it.isNotBlank() } ?: "volcengine_short_sentence",
            asrUrl = prefs.getString("stt_volc_asr_url", null) ?: VolcConfig.ASR_URL,
            submitUrl = prefs.getString("stt_volc_submit_url", null) ?: VolcConfig.SUBMIT_URL
        )
    }
}
