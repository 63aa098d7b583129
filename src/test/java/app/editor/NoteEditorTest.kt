/*
 * Compose tests, run under Robolectric, that drive NoteScreen inside a ComponentActivity: editing
 * a markdown note block by block, inserting a picked image, opening an image over the note, and
 * turning a camera photo into a note through EditorActions. Each test first installs
 * AndroidKeyStoreStandIn and creates its data through a NotesViewModel's repository. It acts on
 * the screen and then checks what the repository stored. Saving finishes asynchronously, so checks
 * poll with waitUntil and idle the main looper on each poll. After each test the shared
 * AppDatabase.INSTANCE is closed and cleared.
 */
package app.editor

import android.app.Activity
import android.app.Application
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarHostState
import androidx.core.app.ActivityOptionsCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import android.content.Intent
import android.net.Uri
import java.io.ByteArrayInputStream
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.text.TextRange
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import app.audio.DateParser
import app.sync2.NotesViewModel
import app.sync2.SettingsViewModel
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import components.NoteScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers fix a 411x891 dp screen at xxhdpi, so layout and scrolling are the same on every
 * run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
class NoteEditorTest {
    /**
     * The Android rule exposes rule.activity, which the image-pick test needs to read and answer
     * the activity started for a result.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        // Closing and nulling the singleton means no test is handed a database left over from the
        // previous one.
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    /**
     * hasText matches the whole text, not a substring. Once a block's text changes, the old
     * matcher no longer finds it, which is why the steps below look each field up again by its new
     * text.
     */
    private fun field(text: String) = rule.onNode(hasSetTextAction() and hasText(text))

    @Test
    fun opensEditsAndSavesANote() {
        stubs.device.AndroidKeyStoreStandIn.install()
        val notes = NotesViewModel(app)
        val settings = SettingsViewModel(app)
        // The note holds one of each block kind: a heading, a paragraph with bold, a list item, a
        // fenced kotlin code block, and a table with a header row a|b and a data row 1|2.
        val markdown = "# Plan\nSome **bold** text\n- milk\n```kotlin\nval x = 1\n```\n| a | b |\n| --- | --- |\n| 1 | 2 |"
        val id = runBlocking { notes.repository.createNote("Plan", markdown, "") }.syncId
        // Rebuilds the FlashItem from the stored row, so the screen shows what was actually
        // persisted, with createdAt parsed from its ISO string.
        fun load() = runBlocking { notes.repository.getBySyncId(id)!! }.let {
            FlashItem(id = it.syncId, content = it.content, type = FlashType.NOTE, createdAt = DateParser.parseIsoDate(it.createdAt), title = it.title)
        }
        // This is Compose state. The back callback sets it to null and removes the screen, and
        // assigning it again later shows the reloaded note.
        var shown by mutableStateOf<FlashItem?>(load())
        rule.setContent { shown?.let { NoteScreen(it, { shown = null }, notes, settings) } }

        // The heading, the styled paragraph, the list item, the code and the table cells are blocks.
        rule.onNodeWithText("Edit").performClick()
        // The paragraph is found as "Some bold text", so its field holds the text without the **
        // markers.
        for (text in listOf("Plan", "Some bold text", "milk", "val x = 1", "a", "2")) field(text).assertExists()

        // Typing, then Enter splits the item (the new one stays a list item), Backspace at its start merges it back.
        field("milk").performClick()
        // A selection at 4 puts the cursor after the four letters of "milk", so the typed text is
        // appended.
        field("milk").performTextInputSelection(TextRange(4))
        field("milk").performTextInput(" and eggs")
        field("milk and eggs").performTextInput("\n")
        // Advancing the clock by 100 ms lets the split finish before the next step types into
        // whichever node now has focus.
        rule.mainClock.advanceTimeBy(100)
        rule.onNode(isFocused()).performTextInput("bread")
        field("bread").performTextInputSelection(TextRange(0))
        // Backspace with the cursor at offset 0 joins the block to the one above with no
        // separator: "milk and eggs" + "bread" becomes "milk and eggsbread".
        field("bread").performKeyInput { pressKey(Key.Backspace) }
        field("milk and eggsbread").assertExists()

        // Bold on a selection, a heading prefix, then undo and redo of the prefix.
        field("Some bold text").performClick()
        // The range 0..4 selects "Some", so bold wraps only that word, which is why the saved line
        // reads "**Some** **bold** text".
        field("Some bold text").performTextInputSelection(TextRange(0, 4))
        // The B button is scrolled into view before it is clicked.
        rule.onNodeWithText("B").performScrollTo().performClick()
        rule.onNodeWithText("H2").performClick()

        // Code and table edits reach the blocks; undo and redo the code edit.
        field("2").performTextReplacement("3")
        field("val x = 1").performTextReplacement("val x = 2")
        // Undo returns the code block to "val x = 1", and redo then brings back "val x = 2", as
        // the saved string below confirms.
        rule.onNodeWithContentDescription("撤销").performClick()
        field("val x = 1").assertExists()
        rule.onNodeWithContentDescription("重做").performClick()

        rule.onNodeWithContentDescription("返回").performClick()
        // This is the expected markdown: the H2 prefix and bold on the paragraph, the merged list
        // item, the edited code line and the table cell changed from 2 to 3.
        val saved = "# Plan\n## **Some** **bold** text\n- milk and eggsbread\n```kotlin\nval x = 2\n```\n| a | b |\n| --- | --- |\n| 1 | 3 |"
        // Each poll, within up to 5 s, idles the main looper so posted save work runs, then reads
        // the stored content.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { notes.repository.getBySyncId(id)!!.content } == saved }

        // Reloading from the repository and entering edit mode again checks that the saved
        // markdown parses back into the same blocks.
        shown = load()
        rule.onNodeWithText("Edit").performClick()
        for (text in listOf("Some bold text", "milk and eggsbread", "val x = 2", "3")) field(text).assertExists()
    }

    @Test
    fun aPickedImageLandsInTheNote() {
        stubs.device.AndroidKeyStoreStandIn.install()
        val notes = NotesViewModel(app)
        // The note exists in the repository, so the content saved when leaving can be read back by
        // its syncId.
        val id = runBlocking { notes.repository.createNote("", "first line", "") }.syncId
        val picked = Uri.parse("content://gallery/pic.png")
        // The content resolver returns these three bytes for the picked Uri, and the final length
        // check counts them.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        var shown by mutableStateOf(true)
        val note = FlashItem(id = id, content = "first line", type = FlashType.NOTE, createdAt = 0)
        rule.setContent { if (shown) NoteScreen(note, { shown = false }, notes, SettingsViewModel(app)) }

        rule.onNodeWithText("Edit").performClick()
        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("插入图片").performClick()
        // Reads the intent the screen started for a result and answers it with RESULT_OK and the
        // picked Uri as data.
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        rule.waitForIdle()
        // single() requires exactly one copied file under images. Its relative path is both the
        // image node's content description and the link written into the note.
        val path = app.filesDir.resolve("images").list()!!.single().let { "images/$it" }
        rule.onNodeWithContentDescription(path).assertExists()

        rule.onNodeWithContentDescription("返回").performClick()
        // The image link is appended on a new line after the existing text.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { notes.repository.getBySyncId(id)!!.content } == "first line\n![]($path)" }
        // A length of 3 shows that all the picked bytes were copied into the file.
        assertEquals(3L, app.filesDir.resolve(path).length())
    }

    @Test
    fun anImageOpensOverTheNoteAndGoesBackOnATapOrBack() {
        stubs.device.AndroidKeyStoreStandIn.install()
        app.filesDir.resolve("images").mkdirs()
        // The file is written before composing, so the image in the note can load.
        app.filesDir.resolve("images/pic.png").writeBytes(byteArrayOf(1, 2, 3))
        val note = FlashItem(id = "with-image", content = "![](images/pic.png)", type = FlashType.NOTE, createdAt = 0)
        rule.setContent { NoteScreen(note, {}, NotesViewModel(app), SettingsViewModel(app)) }
        // fetchSemanticsNodes returns an empty list instead of failing when the viewer is absent,
        // so the same check serves for both opening and closing.
        val viewer = { rule.onAllNodesWithContentDescription("图片预览").fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithContentDescription("images/pic.png").performClick()
        rule.waitUntil(5_000) { viewer() }
        rule.onNodeWithContentDescription("图片预览").performClick()
        rule.waitUntil(5_000) { !viewer() }

        rule.onNodeWithContentDescription("images/pic.png").performClick()
        rule.waitUntil(5_000) { viewer() }
        // The second round closes the viewer with a system back instead of a tap, and the note
        // itself must still be shown afterwards.
        Espresso.pressBack()
        rule.waitUntil(5_000) { !viewer() }
        rule.onNodeWithContentDescription("images/pic.png").assertExists()
    }

    @Test
    fun aPhotoFromTheCameraBecomesANote() {
        stubs.device.AndroidKeyStoreStandIn.install()
        val notes = NotesViewModel(app)
        // Unconfined runs launched coroutines at once on the calling thread, up to their first
        // suspension.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The two EditorActions calls share this state: the first stores the Uri it handed to the
        // camera, and the second reads it back.
        val photo = mutableStateOf<Uri?>(null)
        var launched: Uri? = null
        // The launcher records the Uri instead of starting a camera.
        val camera = object : ActivityResultLauncher<Uri>() {
            override fun launch(input: Uri, options: ActivityOptionsCompat?) { launched = input }
            override fun unregister() {}
            override val contract get() = ActivityResultContracts.TakePicture()
        }
        // Permission granted: a file under images/ is handed to the camera through the FileProvider.
        EditorActions(app, camera, scope, photo, SnackbarHostState(), 2).invoke(true)
        assertEquals(photo.value, launched)
        // The Uri's path, without its leading slash, is resolved under filesDir to reach the file
        // the camera would fill.
        val file = app.filesDir.resolve(launched!!.path!!.removePrefix("/"))
        file.writeBytes(byteArrayOf(1))
        // The picture is taken: a note with the image.
        EditorActions(app, notes, scope, photo, SnackbarHostState(), 1).invoke(true)
        // The file name appears twice, as the alt text and as the images/ path.
        val content = "![images/${file.name}](images/${file.name})"
        // The new note is looked for among all active notes by its exact content.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { notes.repository.getAllActiveList() }.any { it.content == content } }
    }
}
