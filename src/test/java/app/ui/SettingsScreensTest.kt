/*
 * Robolectric tests that launch MainActivity through launchApp and drive it with an empty compose
 * rule. Together they cover the AI settings page, which tests against a local chat service from
 * ChatServiceStandIn, the home greeting, automatic tagging, the assistant, colour scheme and theme
 * mode, and nickname, cache, backup and debug info. waitFor repeatedly idles the main looper and
 * compose until a condition holds, and on timeout it fails with the latest toast and the whole
 * semantics tree. The helpers tap, field and back act on the running activity, and aiReady sets
 * the AI config directly on its view model.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ai.chat.AiConfig
import app.audio.SecurePrefsHolder
import com.ralvavo.MainActivity
import com.ralvavo.closeApp
import com.ralvavo.launchApp
import com.ralvavo.data.local.AppDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.chat.ChatServiceStandIn

/** The settings pages, the AI on the home screen and housekeeping, as MainActivity shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsScreensTest {
    /**
     * The empty rule attaches to the activity that ActivityScenario starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var app: Application
    private val prefs get() = app.getSharedPreferences("flota", Context.MODE_PRIVATE)
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val db get() = AppDatabase.getInstance(app)

    @Before
    fun start() {
        app = ApplicationProvider.getApplicationContext()
        scenario = launchApp(app)
        // Every test starts once this hint is shown on the home screen.
        waitFor { shows("试试现在输入一句话") }
    }

    @After
    fun stop() {
        scenario.closeApp()
    }

    /** Waits for [condition], running what the app posted to the main thread meanwhile. */
    private fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Both the main looper and Compose are idled before each check.
            rule.waitForIdle()
            if (condition()) return
            // The failure message carries the latest toast and the full semantics tree, to show
            // what was on screen.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast() + " on:\n" + rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
            Thread.sleep(20)
        }
    }
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /** Clicks what shows [text], scrolling its page to it first when it is on a page. */
    private fun tap(text: String) = rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))
    /**
     * Back goes through the activity's dispatcher, which is how leaving a settings page triggers
     * its save.
     */
    private fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    private fun aiReady(url: String) = scenario.onActivity {
        // Sets the config on the view model directly, without going through the settings page.
        it.mainViewModel.configState.value = AiConfig(true, "openai", url, "sk-test", "gpt-3.5-turbo", 0.7f, 2000)
    }

    @Test
    fun aiSettingsAreTestedAgainstTheServiceAndSavedOnLeaving() {
        // The service accepts only the key "sk-test", so the first test with "sk-wrong" gets the
        // 401 message.
        val chat = ChatServiceStandIn("sk-test").start()
        try {
            rule.onNodeWithContentDescription("设置").performClick()
            tap("AI 设置")
            tap("启用 AI")
            field("API 地址").performTextInput(chat.url)
            field("API Key").performTextInput("sk-wrong")
            tap("测试连接")
            waitFor { shows("❌ HTTP 401: Incorrect API key provided") }
            field("API Key").performTextReplacement("sk-test")
            // Choosing gpt-4o-mini here is why the saved config holds that model, not the default.
            tap("gpt-4o-mini")
            tap("测试连接")
            waitFor { shows("✅ 连接成功") }
            back()
            waitFor { !shows("测试连接") }
            // Leaving the page saved the fields: the key in the encrypted store, max tokens as itself.
            scenario.onActivity {
                // Temperature 0.7 and max tokens 2000 keep their defaults.
                assertEquals(AiConfig(true, "openai", chat.url, "sk-test", "gpt-4o-mini", 0.7f, 2000), it.mainViewModel.aiConfig.value)
            }
            assertEquals(chat.url, prefs.getString("ai_api_url", null))
            assertEquals(2000, prefs.getInt("ai_max_tokens", 0))
            // The key is read from SecurePrefsHolder's store, not from the "flota" prefs.
            assertEquals("sk-test", SecurePrefsHolder.get(app).getString("ai_api_key", null))
        } finally {
            chat.stop()
        }
    }

    @Test
    fun withAiReadyTheHomeGreetsAndUntaggedNotesGetTags() {
        val chat = ChatServiceStandIn("sk-test").start()
        try {
            aiReady(chat.url)
            // The stand-in answers the greeting prompt back; the prompt counts the notes and todos.
            waitFor { shows("收到：现在是") && shows("已积累8篇笔记") }
            rule.onNodeWithText("记录一个想法…").performTextInput("周末去看海")
            rule.onNodeWithContentDescription("发送记录").performClick()
            // Five seconds after an untagged note shows, the AI tags it.
            waitFor { rule.mainClock.advanceTimeBy(1_000); runBlocking { db.noteDao().getAllActiveList() }.any { it.content == "周末去看海" && it.tags.isNotBlank() } }
        } finally {
            chat.stop()
        }
    }

    @Test
    fun theAssistantAnswersAndItsAnswerIsSavedAsANote() {
        rule.onNodeWithContentDescription("AI 助手").performClick()
        // Without an AI config, opening the assistant shows the prompt to set one up.
        waitFor { shows("请先在设置里启用 AI 并填写 API Key") }
        val chat = ChatServiceStandIn("sk-test").start()
        try {
            aiReady(chat.url)
            rule.onNodeWithContentDescription("AI 助手").performClick()
            waitFor { shows("问我任何关于你笔记的事") }
            // The input field is found by its placeholder text.
            rule.onNode(hasSetTextAction() and hasText("问我任何关于你笔记的事", substring = true)).performTextInput("周末做什么")
            rule.onNodeWithContentDescription("发送").performClick()
            waitFor { shows("收到：周末做什么") }
            rule.onNodeWithContentDescription("保存为笔记").performClick()
            waitFor { shows("已保存为笔记") }
            // The saved note's content is exactly the echoed answer.
            waitFor { runBlocking { db.noteDao().getAllActiveList() }.any { it.content == "收到：周末做什么" } }
        } finally {
            chat.stop()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theColourSchemeAndThemeModeChangeTheScreen() {
        rule.onNodeWithContentDescription("设置").performClick()
        val light = screen()
        tap("主题色")
        tap("粉色")
        // Waits until the scheme list, with its cyan entry, has closed.
        waitFor { !shows("青色") }
        val pink = screen()
        assertFalse(light.sameAs(pink))
        assertEquals("PINK", prefs.getString("color_scheme", null))

        tap("主题模式")
        tap("深色")
        waitFor { !shows("跟随系统") }
        assertEquals("DARK", prefs.getString("theme_mode", null))
        // The top bar turns from light to dark.
        val x = light.width - 4
        // The row is 90 dp down. At xxhdpi's density of 3, that is 270 px.
        val y = (90 * app.resources.displayMetrics.density).toInt()
        // The pixel's luminance must be above 0.7 in the light screenshot and below 0.3 after
        // switching to dark.
        assertTrue(luminance(light.getPixel(x, y)) > 0.7 && luminance(screen().getPixel(x, y)) < 0.3)
    }

    private fun screen(): Bitmap {
        rule.waitForIdle()
        lateinit var bitmap: Bitmap
        scenario.onActivity {
            val decor = it.window.decorView
            // The bitmap matches the decor view's size, and the whole window is drawn into it.
            bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
        }
        return bitmap
    }

    private fun luminance(color: Int) = android.graphics.Color.luminance(color)

    @Test
    fun theNameIsSavedAndCacheBackupAndDebugInfoReportTheirResult() {
        rule.onNodeWithContentDescription("设置").performClick()
        tap("昵称")
        // The surrounding spaces are trimmed, so "小明" is what gets saved.
        field("输入昵称").performTextInput("  小明 ")
        tap("保存")
        waitFor { prefs.getString("user_name", null) == "小明" && shows("小明") }

        tap("清除图片缓存")
        tap("清除")
        waitFor { ShadowToast.getTextOfLatestToast() == "缓存已清除" }

        // The picked documents: one that takes the backup, one whose storage refuses it.
        val backup = java.io.ByteArrayOutputStream()
        val document = Uri.parse("content://documents/backup.json")
        val refusing = Uri.parse("content://documents/full.json")
        shadowOf(app.contentResolver).registerOutputStream(document, backup)
        shadowOf(app.contentResolver).registerOutputStream(refusing, object : java.io.OutputStream() {
            // Every write fails with this message, and the toast reports it after "备份失败: ".
            override fun write(b: Int) = throw java.io.IOException("存储空间不足")
        })
        tap("导出备份")
        answerWith(document)
        waitFor { ShadowToast.getTextOfLatestToast() == "备份完成" }
        // The backup contains the seeded note with syncId seed-note-01.
        assertTrue(backup.toString("UTF-8").contains("\"syncId\": \"seed-note-01\""))
        tap("导出备份")
        answerWith(refusing)
        waitFor { ShadowToast.getTextOfLatestToast() == "备份失败: 存储空间不足" }

        tap("复制调试信息")
        // Copying shows its toast synchronously, so no wait is needed.
        assertEquals("调试信息已复制", ShadowToast.getTextOfLatestToast())
        val copied = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The copied debug text includes this install's device id from the prefs.
        assertTrue(copied.contains("设备 ID: " + prefs.getString("device_id", null)))
    }

    /** Answers the document the app asked to create with [uri]. */
    private fun answerWith(uri: Uri) {
        // Idling first lets the app start the create-document request before it is answered.
        rule.waitForIdle()
        scenario.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) }
    }
}
