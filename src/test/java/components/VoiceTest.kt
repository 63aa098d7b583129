package components

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ai.chat.AiConfig
import app.audio.SecurePrefsHolder
import app.notes.NoteRepository
import com.ralvavo.MainActivity
import com.ralvavo.closeApp
import com.ralvavo.launchApp
import com.ralvavo.data.local.AppDatabase
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.chat.ChatServiceStandIn
import stubs.device.MicrophoneStandIn
import stubs.speech.SpeechServiceStandIn

/** Voice from the home screen and the editor: record, play, transcribe, and the speech settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [MicrophoneStandIn::class])
class VoiceTest {
    /**
     * An empty compose rule attaches to whatever activity launchApp starts, instead of creating
     * one itself.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var app: Application
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Built and started once for each test instance. The same app id and token are written as
     * credentials, and stop() shuts the service down.
     */
    private val speech = SpeechServiceStandIn("app-1", "token-1").start()
    private val wav = javaClass.getResourceAsStream("/ai/chat/hello_world.wav")!!.readBytes()
    /**
     * Filled by the ShadowMediaPlayer create listener. last() is the newest player.
     */
    private val players = mutableListOf<MediaPlayer>()
    /**
     * A getter, so the database instance is looked up again on every use.
     */
    private val db get() = AppDatabase.getInstance(app)

    @Before
    fun start() {
        app = ApplicationProvider.getApplicationContext()
        stubs.device.AndroidKeyStoreStandIn.install()
        // Resets the holder's cachedPrefs before this test's first get.
        SecurePrefsHolder.cachedPrefs = null
        // The speech service's addresses point at the stand-in; the microphone hears "hello world".
        SecurePrefsHolder.get(app).edit().putString("stt_volc_asr_url", speech.asrUrl).putString("stt_volc_submit_url", speech.submitUrl).commit()
        MicrophoneStandIn.hear(wav)
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        scenario = launchApp(app)
        waitFor { shows("试试现在输入一句话") }
    }

    @After
    fun stop() {
        scenario.closeApp()
        speech.stop()
    }

    /**
     * Runs the main looper's pending work on each poll before checking, and gives up after 20 s.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches nodes by content description, where shows matches by text.
     */
    private fun described(text: String) = rule.onAllNodes(hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    private fun notes() = runBlocking { db.noteDao().getAllActiveList() }.map { it.content }
    /**
     * The names of the files in filesDir/audio. orEmpty() gives an empty list when the folder does
     * not exist yet.
     */
    private fun recordings() = File(app.filesDir, "audio").listFiles().orEmpty().map { it.name }
    private fun credentials() = SecurePrefsHolder.get(app).edit().putString("stt_volc_appid", "app-1").putString("stt_volc_token", "token-1").commit()
    /** Starts a recording (once the page and the last panel have settled) and stops it with [button]. */
    private fun record(button: String = "停止录音") {
        rule.waitForIdle()
        rule.onNodeWithContentDescription("录音").performClick()
        // The timer showing "00:0" means the recording has started within its first ten seconds.
        waitFor { shows("00:0") && described(button) }
        rule.onNodeWithContentDescription(button).performClick()
    }

    @Test
    fun aRecordingBecomesAnAudioNoteTranscribedIntoItsWordsThatPlays() {
        credentials()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        record()
        // The saved note is the transcript, a blank line, a --- rule and a markdown link to
        // audio/rec_<digits>.m4a.
        waitFor { notes().any { it.matches(Regex("""hello world\n\n---\n!\[录音]\(audio/rec_\d+\.m4a\)""")) } }
        waitFor { shows("语音笔记已保存") }

        // Its row plays the recording to its end.
        waitFor { described("播放录音") }
        rule.onNodeWithContentDescription("播放录音").performClick()
        waitFor { described("停止播放") }
        // The player the row just created must be playing.
        assert(players.last().isPlaying)
        // Moves the main looper 3 s ahead so playback runs to its end and the button returns to
        // 播放录音.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        waitFor { described("播放录音") }

        // A cancelled recording leaves no note and no file.
        record("取消录音")
        waitFor { shows("已取消录音") }
        // The earlier recording's file is still the only one, so the cancelled recording left no
        // file behind.
        assertEquals(1, recordings().size)
        assertEquals(1, notes().count { "audio/" in it })

        // Without the permission, a refusal shows a notice and records nothing.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        rule.onNodeWithContentDescription("录音").performClick()
        // Robolectric shows no permission dialog, so the test answers the last request itself with
        // a denial.
        @Suppress("DEPRECATION")
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        waitFor { shows("需要录音权限") }
        // The refused attempt added no file.
        assertEquals(1, recordings().size)
    }

    @Test
    fun whatWasSaidBecomesTodos() {
        credentials()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val todos = { runBlocking { db.todoDao().getAllActiveList() }.count { it.content == "hello world" } }
        rule.onNodeWithText("待办").performClick()
        record()
        waitFor { todos() == 1 }
        waitFor { shows("已创建待办") }
        // The recording served its purpose and is gone; no note was made.
        assertEquals(emptyList<String>(), recordings())
        assert(notes().none { "audio/" in it })

        // With AI set up, AI picks the todos out of what was said, on the todo page and from a voice note.
        val chat = ChatServiceStandIn("sk-voice").start()
        try {
            scenario.onActivity { it.mainViewModel.configState.value = AiConfig(true, "openai", chat.url, "sk-voice", "gpt-3.5-turbo", 0.7f, 2000) }
            record()
            waitFor { todos() == 2 }
            rule.onNodeWithText("时间轴").performClick()
            record()
            waitFor { shows("AI 从语音中提取了 1 条待办") }
            waitFor { todos() == 3 && notes().any { it.startsWith("hello world") } }
        } finally {
            chat.stop()
        }
    }

    @Test
    fun aFailedAudioBlockIsTranscribedAgainIntoATextBlockAndPlaysAndSeeks() {
        credentials()
        val file = File(app.filesDir, "audio/hello.wav").apply { parentFile!!.mkdirs(); writeBytes(wav) }
        // ShadowMediaPlayer needs media info for this file's data source: a 2560 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(2560, 0))
        // A note whose audio block is followed by the quoted failure line.
        runBlocking { NoteRepository(db.noteDao(), db.changeDao(), "test").createNote("", "语音笔记\n\n![录音](audio/hello.wav)\n\n> 转文字失败", "") }
        waitFor { shows("转文字失败") }
        rule.onAllNodesWithText("转文字失败", substring = true)[0].performClick()

        rule.onNodeWithText("重试").performClick()
        waitFor { shows("hello world") }

        // Play, then drag the slider to the middle: the player seeks there.
        rule.onNodeWithContentDescription("播放").performClick()
        waitFor { described("暂停") }
        // Progress 0.5 of 2560 ms is 1280 ms. The check allows up to 1500 because playback keeps
        // running after the seek.
        rule.onNodeWithContentDescription("播放进度").performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        waitFor { players.last().currentPosition in 1280..1500 }

        // Leaving stops the player, saves the block's text and drops the failure line.
        rule.onNodeWithContentDescription("返回").performClick()
        // END means the player was released.
        waitFor { shadowOf(players.last()).state == ShadowMediaPlayer.State.END }
        // The saved note keeps its audio link, ends with the transcript, and no longer holds the
        // failure line.
        waitFor { notes().any { it.startsWith("语音笔记\n\n![录音](audio/hello.wav)") && it.endsWith("hello world") && "转文字失败" !in it } }
    }

    @Test
    fun aVoiceNotePlayingOnTheHomeFillsItsBars() {
        val file = File(app.filesDir, "audio/hello.wav").apply { parentFile!!.mkdirs(); writeBytes(wav) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(2560, 0))
        runBlocking { NoteRepository(db.noteDao(), db.changeDao(), "test").createNote("", "语音笔记\n\n![录音](audio/hello.wav)", "") }
        waitFor { described("播放录音") }
        rule.onNodeWithContentDescription("播放录音").performClick()
        // Reads the current value of the bars' progress semantics.
        val progress = { rule.onNodeWithContentDescription("录音进度").fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current }
        waitFor { described("录音进度") && progress() > 0f }
        // Still playing, so the bars are only partly filled.
        assert(progress() < 1f)
        // Played to its end, the bars go.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // At the end of playback the bars are removed and the play button returns.
        waitFor { !described("录音进度") && described("播放录音") }
    }

    @Test
    fun speechSettingsAreSavedWhereTheRecognitionReadsThemAndTested() {
        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("语音识别").performClick()
        rule.onNode(hasSetTextAction() and hasText("App ID")).performTextInput("app-1")
        rule.onNode(hasSetTextAction() and hasText("Access Token")).performTextInput("token-1")
        rule.onNodeWithText("测试连接").performClick()
        waitFor { shows("连接成功（appid=app-1）") }
        val config = SecurePrefsHolder.readVoiceConfig(app)
        // readVoiceConfig returns the typed id and token together with the
        // volcengine_short_sentence resource id.
        assertEquals(listOf("app-1", "token-1", "volcengine_short_sentence"), listOf(config.volcAppId, config.volcToken, config.volcResourceId))

        rule.onNode(hasSetTextAction() and hasText("Access Token")).performTextReplacement("wrong")
        rule.onNodeWithText("测试连接").performClick()
        waitFor { shows("认证失败: token 或 appid 无效") }
    }
}
