package components

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralvavo.MainActivity
import com.ralvavo.closeApp
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.launchApp
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** What the home and todo tests share: MainActivity over the first-run content, and waiting and scrolling on its screen. */
abstract class AppScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    protected lateinit var app: Application
    protected lateinit var scenario: ActivityScenario<MainActivity>
    protected val db get() = AppDatabase.getInstance(app)

    @Before
    fun start() {
        app = ApplicationProvider.getApplicationContext()
        scenario = launchApp(app)
        waitFor { shows("试试现在输入一句话") }
    }

    @After
    fun stop() {
        scenario.closeApp()
    }

    /** Waits for [condition], running what the app posted to the main thread meanwhile. */
    protected fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    protected fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /** Scrolls the shown page's list to the row showing [text], once the row is there. */
    protected fun scrollTo(text: String) {
        var failure: Throwable? = null
        try {
            waitFor {
                // From the top, so that rows above the shown one are found too.
                failure = runCatching { rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(0).performScrollToNode(hasText(text, substring = true)) }.exceptionOrNull()
                failure == null
            }
        } catch (e: Throwable) { throw AssertionError("no row shows $text", failure) }
    }
}
