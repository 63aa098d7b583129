/*
 * A test that opens the seed note seed-note-07 from the home timeline and works on it. It checks
 * that the editor's format panel turns the paragraph into a subtitle in the stored markdown. It
 * then deletes the note from its page and brings it back with 撤销 on the home screen.
 */
package components

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A note opened from the home: the editor's format panel, and its delete with 撤销 on the home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NoteActionsTest : AppScreenTest() {
    /**
     * Always reads the same seed note, fresh from the store on each call.
     */
    private fun note() = runBlocking { db.noteDao().getBySyncId("seed-note-07")!! }
    private fun open() {
        scrollTo("跑完步记得拉伸")
        rule.onNodeWithText("跑完步记得拉伸", substring = true).performClick()
        // The note page counts as open once its Delete action shows.
        waitFor { shows("Delete") }
    }

    @Test
    fun theFormatPanelSetsTheBlockTypeAndADeletedNoteComesBackWithUndo() {
        open()
        rule.onNodeWithText("Edit").performClick()
        // Tapping the text field places the cursor in the block that the format panel will change.
        rule.onNode(hasSetTextAction() and hasText("跑完步记得拉伸", substring = true)).performClick()
        rule.onNodeWithText("Color").performClick()
        waitFor { shows("段落") && shows("高亮") && shows("颜色") }
        rule.onNodeWithText("副标题").performClick()
        rule.onNodeWithContentDescription("返回").performClick()
        // The 副标题 block type is stored as a markdown "## " prefix in front of the note's content.
        waitFor { note().content == "## 跑完步记得拉伸，不然第二天腿会炸。" }

        open()
        rule.onNodeWithText("Delete").performClick()
        waitFor { note().isDeleted == 1 && shows("已删除笔记") }
        rule.onNodeWithText("撤销").performClick()
        // Undo clears the delete flag, and the note shows again on the home screen.
        waitFor { note().isDeleted == 0 }
        scrollTo("跑完步记得拉伸")
    }
}
