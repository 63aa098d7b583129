package com.ralvavo

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.todo.ui.WidgetHost
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import stubs.chat.ChatServiceStandIn
import stubs.speech.SpeechServiceStandIn
import stubs.device.AndroidKeyStoreStandIn
import stubs.device.MicrophoneStandIn
import app.audio.SecurePrefsHolder
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command, not a test: starts MainActivity the way the launcher does, with the stand-in
 * servers on 127.0.0.1, then plays the steps file named by -Dsteps, printing the texts on screen
 * after each step. Run it with the README's command; the normal test run leaves it out.
 *
 * Steps, one a line ('#' starts a comment):
 *   tap TEXT            click the node showing TEXT, or described as TEXT
 *   longpress TEXT      long-press it
 *   drag TEXT => DY     drag it from its centre DY pixels down (up where DY is negative)
 *   longdrag TEXT => DX,DY  long-press it, slide DX pixels right and DY down, print the screen
 *                       (and save target/start/held.png), let go
 *   type FIELD => VALUE type VALUE into the text field that shows FIELD (its text or hint)
 *   replace FIELD => VALUE  replace that field's text with VALUE
 *   back                press back
 *   scroll TEXT         scroll the list holding TEXT until TEXT shows
 *   wait MS             let MS milliseconds pass, for the app and for its work in the background
 *   shot NAME           save a screenshot to target/start/NAME.png
 *   widget              update the home-screen widget as the launcher does; print what it shows
 *   grant PERMISSION    grant the app a permission (RECORD_AUDIO) as the user would in the settings
 *   files               list the files the WebDAV server holds
 * $AI_URL, $AI_KEY, $DAV_URL, $DAV_USER and $DAV_PASS in a step stand for the servers' values.
 * As on a device, the network is up (queued syncs run), a document the app asks to create is
 * written to target/start/, and each toast is printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [MicrophoneStandIn::class])
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var activity: MainActivity
    private val values = mutableMapOf<String, String>()
    private lateinit var davRoot: File
    private var lastToast: String? = null

    /** The node showing or described as [text]; whole texts first, then texts holding it. */
    private fun node(text: String) = listOf(false, true).map { part ->
        rule.onAllNodes(hasText(text, substring = part) or hasContentDescription(text, substring = part), useUnmergedTree = true)
    }.let { (whole, holding) -> if (whole.fetchSemanticsNodes().isNotEmpty()) whole[0] else holding[0] }

    private fun texts(n: SemanticsNode, out: MutableList<String> = mutableListOf()): List<String> {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[${it.text}]" }
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "($it)" }
        n.children.forEach { texts(it, out) }
        return out
    }

    private fun printScreen() {
        rule.waitForIdle()
        // A dialog or sheet is a root of its own, drawn over the screen.
        val shown = rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }
        println("screen: " + shown.joinToString(" | "))
    }

    private fun screenshot(name: String) {
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File("target/start/$name.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }

    /** The stand-in servers and a WebDAV server on 127.0.0.1, with what to type into the settings. */
    private fun startServers() {
        val chat = ChatServiceStandIn("start-key").start()
        values += mapOf("\$AI_URL" to chat.url, "\$AI_KEY" to "start-key", "\$DAV_USER" to "start-user", "\$DAV_PASS" to "start-pass")
        println("AI service: URL ${chat.url}  key start-key")
        val speech = SpeechServiceStandIn("start-app", "start-token").start()
        println("speech service: app id start-app  token start-token  (stt_volc_asr_url ${speech.asrUrl}, stt_volc_submit_url ${speech.submitUrl})")
        SecurePrefsHolder.get(ApplicationProvider.getApplicationContext()).edit()
            .putString("stt_volc_asr_url", speech.asrUrl).putString("stt_volc_submit_url", speech.submitUrl).commit()
        MicrophoneStandIn.hear(javaClass.getResourceAsStream("/ai/chat/hello_world.wav")!!.readBytes())
        println("microphone: hears \"hello world\" (ai/chat/hello_world.wav)")
        davRoot = Files.createTempDirectory("dav").toFile()
        val port = ServerSocket(0).use { it.localPort }
        val dav = ProcessBuilder("rclone", "serve", "webdav", davRoot.path, "--addr", "127.0.0.1:$port",
            "--user", "start-user", "--pass", "start-pass")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { dav.destroy() })
        values["\$DAV_URL"] = "http://127.0.0.1:$port"
        println("WebDAV: URL http://127.0.0.1:$port  user start-user  password start-pass  folder ${davRoot.path}")
    }

    /** What the device does meanwhile: the network runs queued syncs, the document picker answers. */
    private fun settle(realMs: Long = 1000) {
        val end = System.currentTimeMillis() + realMs
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
            val works = WorkManager.getInstance(activity)
            works.getWorkInfosForUniqueWork("flota_sync_once").get().filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { WorkManagerTestInitHelper.getTestDriver(activity)!!.setAllConstraintsMet(it.id) }
            val request = Shadows.shadowOf(activity).peekNextStartedActivityForResult()
            if (request?.intent?.action == Intent.ACTION_CREATE_DOCUMENT) {
                Shadows.shadowOf(activity).nextStartedActivityForResult
                val name = request.intent.getStringExtra(Intent.EXTRA_TITLE) ?: "document"
                val out = File("target/start/$name").apply { parentFile!!.mkdirs() }
                val uri = Uri.parse("content://documents/$name")
                Shadows.shadowOf(activity.contentResolver).registerOutputStream(uri, out.outputStream())
                println("document: ${out.absolutePath}")
                Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            }
            Thread.sleep(50)
        }
        val toast = ShadowToast.getTextOfLatestToast()
        if (toast != null && toast != lastToast) println("toast: $toast")
        lastToast = toast
    }

    private fun play(raw: String) {
        val line = values.entries.fold(raw) { l, (k, v) -> l.replace(k, v) }
        val verb = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> node(rest).apply { runCatching { performScrollTo() } }.performClick()
            "longpress" -> node(rest).performTouchInput { longClick() }
            "drag" -> node(rest.substringBefore("=>").trim()).performTouchInput {
                swipe(center, center + Offset(0f, rest.substringAfter("=>").trim().toFloat()), 400)
            }
            "longdrag" -> {
                val target = node(rest.substringBefore("=>").trim())
                val (dx, dy) = rest.substringAfter("=>").split(",").map { it.trim().toFloat() }
                target.performTouchInput { down(center) }
                rule.mainClock.advanceTimeBy(1200)
                target.performTouchInput { moveBy(Offset(dx / 2, dy / 2)); moveBy(Offset(dx / 2, dy / 2)) }
                rule.mainClock.advanceTimeBy(300)
                print("held: "); printScreen(); screenshot("held")
                target.performTouchInput { up() }
                rule.mainClock.advanceTimeBy(1000)
            }
            "type", "replace" -> {
                val field = rest.substringBefore("=>").trim()
                val value = rest.substringAfter("=>").trim()
                val match = hasText(field, substring = true) or hasAnyDescendant(hasText(field, substring = true))
                val target = rule.onAllNodes(hasSetTextAction() and match)[0]
                if (verb == "type") target.performTextInput(value) else target.performTextReplacement(value)
            }
            "back" -> activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
            "scroll" -> rule.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(rest, substring = true))
            "wait" -> { rule.mainClock.advanceTimeBy(rest.toLong()); settle(rest.toLong()) }
            "shot" -> screenshot(rest)
            "grant" -> shadowOf(activity.application).grantPermissions("android.permission.$rest")
            "widget" -> println("widget: " + WidgetHost.update(activity.applicationContext).joinToString(" | "))
            "files" -> println("files: " + davRoot.walkTopDown().filter { it.isFile }.map { it.relativeTo(davRoot).path }.sorted().joinToString(" | "))
            else -> println("unknown step: $line")
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AndroidKeyStoreStandIn.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        startServers()
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        printScreen()
        val steps = System.getProperty("steps")?.let { File(it) } ?: return
        for (raw in steps.readLines()) {
            val line = raw.substringBefore('#').trim()
            if (line.isEmpty()) continue
            println("> $line")
            try {
                play(line)
            } catch (e: Throwable) {
                println("step failed: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            settle()
            printScreen()
        }
    }
}

