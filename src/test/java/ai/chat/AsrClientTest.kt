/*
 * Checks speech-to-text against a local speech service that accepts app id app-1 with token
 * token-1. Before each test the voice settings go into the secure preferences, and readVoiceConfig
 * reads them back. Transcription and the connection test each run once with the right token and
 * once with a wrong one.
 */
package ai.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.audio.SecurePrefsHolder
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.speech.SpeechServiceStandIn

@RunWith(RobolectricTestRunner::class)
class AsrClientTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = SpeechServiceStandIn("app-1", "token-1").start()

    @Before
    fun saveVoiceSettings() {
        stubs.device.AndroidKeyStoreStandIn.install()
        // Dropping the cached preferences makes get open them anew on the key store just
        // installed, not reuse an instance from an earlier test.
        SecurePrefsHolder.cachedPrefs = null
        // commit writes synchronously, so the settings are there when readVoiceConfig runs.
        SecurePrefsHolder.get(context).edit()
            .putString("stt_volc_appid", "app-1").putString("stt_volc_token", "token-1")
            .putString("stt_volc_asr_url", server.asrUrl).putString("stt_volc_submit_url", server.submitUrl)
            .commit()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun spokenWavIsTranscribed() {
        val wav = File(context.cacheDir, "hello_world.wav")
        wav.writeBytes(javaClass.getResourceAsStream("/ai/chat/hello_world.wav")!!.readBytes())
        val config = SecurePrefsHolder.readVoiceConfig(context)
        assertTrue(config.isConfigured)
        val text = AsrClient.transcribe(wav, config)!!
        // Only the two words are checked. Extra words and their order don't matter, but
        // punctuation stuck to a word would fail the check.
        assertTrue(text, text.split(" ").containsAll(listOf("hello", "world")))

        // the service's error frame comes back as the failure
        val refused = runCatching { AsrClient.transcribe(wav, config.copy(volcToken = "wrong")) }.exceptionOrNull()
        assertTrue(refused?.message, refused?.message?.startsWith("识别失败(1002)") == true)
    }

    @Test
    fun connectionTestReportsSuccessAndRefusedCredentials() {
        val config = SecurePrefsHolder.readVoiceConfig(context)
        // testConnection reports through a pair, a success flag then a message, while transcribe
        // throws on failure.
        assertTrue(AsrClient.testConnection(config).first)
        val refused = AsrClient.testConnection(config.copy(volcToken = "wrong"))
        assertFalse(refused.first)
        assertEquals("认证失败: token 或 appid 无效", refused.second)
    }
}
