/*
 * Launches the app through launchApp, checks the home screen and waits for the first-run seed of
 * eight notes. It then opens each settings page and the licenses page from the settings screen,
 * and walks back to home with the back button. Setup and teardown use launchApp and closeApp, so
 * each run gets a fresh database.
 */
package com.ralvavo

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralvavo.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun start() {
        scenario = launchApp(app)
    }

    @After
    fun stop() {
        scenario.closeApp()
    }

    @Test
    fun startsOnTheHomeScreenWithTheSeedAndOpensEachRoute() {
        rule.onNodeWithContentDescription("设置").assertExists()
        // Deleted rows are counted too, so the wait, up to 5 s, ends once all 8 seeded notes
        // exist, whatever their state.
        rule.waitUntil(5_000) { runBlocking { AppDatabase.getInstance(app).noteDao().getAllIncludingDeleted().size } == 8 }

        rule.onNodeWithContentDescription("设置").performClick()
        for ((entry, title) in listOf("AI 设置" to "AI 设置", "语音识别" to "语音识别", "同步" to "同步")) {
            rule.onNodeWithText(entry).performClick()
            // Exactly one match means the page title shows and the settings entry with the same
            // text is no longer on screen.
            assertEquals(1, rule.onAllNodesWithText(title).fetchSemanticsNodes().size)
            rule.onNodeWithContentDescription("返回").performClick()
        }
        // The licenses entry is scrolled into view before the click, since it can sit below the
        // visible part of the settings list.
        rule.onNodeWithText("开源许可").performScrollTo().performClick()
        rule.onNodeWithText("Jetpack Compose").assertExists()
        rule.onNodeWithContentDescription("返回").performClick()
        // The second back leaves settings for home, where the settings button shows again.
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithContentDescription("设置").assertExists()
    }
}
