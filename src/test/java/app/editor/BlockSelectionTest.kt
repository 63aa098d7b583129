/*
 * Drives the note editor's multi-select mode through the real NoteScreen on a fixed-size screen.
 * The note has a paragraph, a heading, a list item and a code block, and it is stored in the
 * repository first. The test enters edit mode, opens the menu and selects blocks by tapping them.
 * It then moves, copies and deletes them, reading order from the editable fields and output from
 * the system clipboard. A drag along the right edge then selects a range. Going back must save the
 * remaining blocks as markdown.
 */
package app.editor

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.sync2.NotesViewModel
import app.sync2.SettingsViewModel
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import components.NoteScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Blocks selected in the editor ("多选") move, copy as markdown and delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BlockSelectionTest {
    /**
     * Content is hosted in a real ComponentActivity, so the system clipboard service is there.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    /**
     * Only editable nodes count as blocks. order reads each field's text without its markdown
     * prefix, so the heading reads second, not ## second.
     */
    private val editable = SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)
    private fun field(text: String) = rule.onNode(editable and hasText(text))
    private fun order() = rule.onAllNodes(editable).fetchSemanticsNodes().map { it.config[SemanticsProperties.EditableText].text }

    @Test
    fun selectedBlocksMoveCopyAndDelete() {
        stubs.device.AndroidKeyStoreStandIn.install()
        val notes = NotesViewModel(app)
        // The same markdown is stored and handed to the screen, so the saved row can be checked at
        // the end.
        val id = runBlocking { notes.repository.createNote("", "first\n## second\n- third\n```\nx = 1\n```", "") }.syncId
        var shown by mutableStateOf(true)
        val note = FlashItem(id = id, content = "first\n## second\n- third\n```\nx = 1\n```", type = FlashType.NOTE, createdAt = 0)
        // The close callback sets shown to false, which removes NoteScreen after the final back
        // press.
        rule.setContent { if (shown) NoteScreen(note, { shown = false }, notes, SettingsViewModel(app)) }

        rule.onNodeWithText("Edit").performClick()
        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("多选").performClick()
        field("first").performClick()
        // Moving down swaps the selected block with the one after it.
        rule.onNodeWithText("下移").performClick()
        assertEquals(listOf("second", "first", "third", "x = 1"), order())
        // Two selected blocks move up together, each past its unselected neighbour.
        field("third").performClick()
        rule.onNodeWithText("上移").performClick()
        assertEquals(listOf("first", "third", "second", "x = 1"), order())

        // The selection copies as markdown, in the blocks' order.
        rule.onNodeWithText("复制").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each selected block is written as its markdown line, joined by newlines. The paragraph
        // has no prefix; the list item keeps its dash.
        assertEquals("first\n- third", clipboard.primaryClip!!.getItemAt(0).text.toString())

        rule.onNodeWithText("删除").performClick()
        // The two selected blocks go; the rest keep their order.
        assertEquals(listOf("second", "x = 1"), order())

        // A drag down the selection marks selects every block it passes, the code block too.
        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("多选").performClick()
        val list = rule.onNode(hasScrollToIndexAction())
        val bounds = list.fetchSemanticsNode().boundsInRoot
        // The drag runs 20 px inside the list's right edge. Its y values are relative to the
        // list's top, because performTouchInput takes the node's own coordinates.
        val strip = bounds.width - 20f
        val from = Offset(strip, field("second").fetchSemanticsNode().boundsInRoot.center.y - bounds.top)
        val to = Offset(strip, field("x = 1").fetchSemanticsNode().boundsInRoot.center.y - bounds.top)
        // The gesture moves through the midpoint, so it has an intermediate move and not a single
        // jump.
        list.performTouchInput { down(from); moveTo(from + (to - from) / 2f); moveTo(to); up() }
        rule.onNodeWithText("复制").performClick()
        // The code block copies with its fences, and the heading with its ##.
        assertEquals("## second\n```\nx = 1\n```", clipboard.primaryClip!!.getItemAt(0).text.toString())
        rule.onNodeWithContentDescription("返回").performClick()
        // The save comes after the screen closes. The test idles the main looper inside waitUntil
        // and rereads the stored note until it matches, for up to 5 seconds.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { notes.repository.getBySyncId(id)!!.content } == "## second\n```\nx = 1\n```" }
    }
}
