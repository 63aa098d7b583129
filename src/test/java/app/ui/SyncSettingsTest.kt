package app.ui

import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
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
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.audio.SecurePrefsHolder
import com.ralvavo.MainActivity
import com.ralvavo.launchApp
import com.ralvavo.data.local.AppDatabase
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sync page against a WebDAV server (Debian's rclone on a free local port). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SyncSettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val davRoot: File = Files.createTempDirectory("dav").toFile()
    /**
     * Binding port 0 and closing the socket at once yields a free port number for rclone to bind
     * next.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private lateinit var server: Process
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Looked up on each access, because teardown closes and replaces the database instance.
     */
    private val db get() = AppDatabase.getInstance(app)
    private val works get() = WorkManager.getInstance(app)

    @Before
    fun start() {
        // The server's output is merged and discarded, so an unread pipe cannot fill up and stall
        // it.
        server = ProcessBuilder("rclone", "serve", "webdav", davRoot.path, "--addr", "127.0.0.1:$port",
            "--user", "dav-user", "--pass", "dav-pass")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        // Polls up to 200 times, 50 ms apart (about 10 s in all), until a connection to the server
        // succeeds.
        for (i in 0 until 200) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break; Thread.sleep(50) }
        scenario = launchApp(app)
        // The first-run hint on the home screen marks the app as ready for input.
        waitFor { shows("试试现在输入一句话") }
    }

    @After
    fun stop() {
        scenario.close()
        WorkManagerTestInitHelper.closeWorkDatabase()
        server.destroy()
        // Closing and nulling the singleton makes the next test's getInstance open a new database.
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
        davRoot.deleteRecursively()
    }

    /** Waits for [condition]; the device has a network meanwhile, so a queued one-off sync runs. */
    private fun waitFor(condition: () -> Boolean) {
        // The whole wait has a 15 s deadline. Each round runs the main looper and lets Compose
        // settle before checking the condition.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
            // Enqueued runs of the unique work flota_sync_once stay queued until the test driver
            // reports their constraints met. Marking them met each round lets a queued sync run on
            // the synchronous executor that launchApp sets up.
            works.getWorkInfosForUniqueWork("flota_sync_once").get().filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }
            if (condition()) return
            // On timeout, the semantics tree of every root is put into the error, to show what the
            // screen held.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out on:\n" + rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
            Thread.sleep(20)
        }
    }
    /**
     * Any node counts, with substring matching, so a text inside a longer line also matches.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Matches an editable node whose text, label included, contains the given label, so a field is
     * still found once it holds a value.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))
    private fun capture(text: String, page: String) {
        // Only "待办" opens a tab first; any other page value leaves the current page in place.
        if (page == "待办") rule.onNodeWithText("待办").performClick()
        rule.onNode(hasSetTextAction() and hasText("记录一个想法…")).performTextInput(text)
        rule.onNodeWithContentDescription("发送记录").performClick()
    }

    @Test
    fun theSyncPageTakesTheServerAndSyncNowShowsProgressThenSuccess() {
        capture("周末去看海", "时间轴")
        capture("交电费", "待办")
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.any { it.content == "交电费" } }
        val note = runBlocking { db.noteDao().getAllActiveList() }.first { it.content == "周末去看海" }

        rule.onNodeWithContentDescription("设置").performClick()
        tap("同步")
        // The prefilled default address shows once the page has loaded. This is why the address
        // field is replaced, while user name and password are typed into.
        waitFor { shows("https://dav.jianguoyun.com/dav") }
        field("服务器地址").performTextReplacement("http://127.0.0.1:$port")
        field("用户名").performTextInput("dav-user")
        field("密码").performTextInput("dav-pass")
        tap("启用同步")
        // Holding the database's writer stops the pass at its start, while the page shows it running:
        // the button's label, the status and the progress bar.
        val writer = db.openHelper.writableDatabase
        writer.beginTransaction()
        try {
            tap("立即同步")
            waitFor {
                rule.onAllNodesWithText("同步中...").fetchSemanticsNodes().size == 2 &&
                    rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isNotEmpty()
            }
            // Committing, then ending in finally, releases the writer even when the wait times
            // out, so the paused pass can go on.
            writer.setTransactionSuccessful()
        } finally {
            writer.endTransaction()
        }
        // Success shows when the pass ends, and the button's label going back to "立即同步" confirms
        // the running state is over.
        waitFor { shows("同步完成") && shows("立即同步") }
        assertTrue(File(davRoot, "Flota/notes/${note.syncId}.md").readText().contains("周末去看海"))
        assertTrue(File(davRoot, "Flota/todos.json").readText().contains("交电费"))
        // The URL is kept in the plain "flota" preferences, while the password goes to
        // SecurePrefsHolder's preferences.
        assertEquals("http://127.0.0.1:$port", app.getSharedPreferences("flota", 0).getString("sync_base_url", null))
        assertEquals("dav-pass", SecurePrefsHolder.get(app).getString("sync_password", null))

        // An interval chip stores its interval (SyncIntervalSetter, CallbackRunner kind 7).
        tap("60 分钟")
        // The interval is stored asynchronously, so the test polls; 0 is the default before
        // anything is written.
        waitFor { app.getSharedPreferences("flota", 0).getInt("sync_auto_interval", 0) == 60 }

        // Sync on: the periodic sync is scheduled, and going to the background queues a sync.
        assertEquals(WorkInfo.State.ENQUEUED, works.getWorkInfosForUniqueWork("flota_sync_periodic").get().single().state)
        // CREATED is the stopped state, with the app in the background. The one-off work is
        // checked right after, without waitFor, so this test has not yet marked its constraints
        // met.
        scenario.moveToState(Lifecycle.State.CREATED)
        assertTrue(works.getWorkInfosForUniqueWork("flota_sync_once").get().any { !it.state.isFinished })
    }
}
