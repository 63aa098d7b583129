package components

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import androidx.activity.BackEventCompat
import androidx.test.espresso.Espresso
import app.audio.RepeatFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import com.ralvavo.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Todos and reminders, driven from the home screen as MainActivity shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TodoScreenTest : AppScreenTest() {
    /**
     * Takes the first editable node whose text or hint matches exactly.
     */
    private fun field(text: String) = rule.onAllNodes(hasSetTextAction() and hasText(text))[0]

    private fun todo(content: String) = runBlocking { db.todoDao().getAllActiveList() }.single { it.content == content }
    /**
     * Presses back through the activity's dispatcher, then waits for Compose to settle.
     */
    private fun back() { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }
    /**
     * Taps the date picker's day whose label contains "Today", then confirms with 确定.
     */
    private fun pickToday() {
        rule.onNode(hasText("Today", substring = true) and hasClickAction()).performClick()
        rule.onNodeWithText("确定").performClick()
    }

    @Test
    fun theTodoEditorStaysWhenABackGestureIsCancelledAndClosesWhenItIsLetGo() {
        rule.onNodeWithText("待办").performClick()
        rule.onNodeWithContentDescription("新建待办").performClick()
        waitFor { shows("待办内容") }
        // BackEventCompat takes the touch x and y, the progress from 0 to 1, and the edge the
        // swipe starts from.
        val gesture = { progress: Float -> BackEventCompat(200f, 900f, progress, BackEventCompat.EDGE_LEFT) }
        scenario.onActivity {
            it.onBackPressedDispatcher.dispatchOnBackStarted(gesture(0f))
            it.onBackPressedDispatcher.dispatchOnBackProgressed(gesture(0.4f))
            // A cancelled gesture must leave the editor open, even after showing 40% progress.
            it.onBackPressedDispatcher.dispatchOnBackCancelled()
        }
        rule.waitForIdle()
        assert(shows("待办内容"))
        scenario.onActivity {
            it.onBackPressedDispatcher.dispatchOnBackStarted(gesture(0f))
            it.onBackPressedDispatcher.dispatchOnBackProgressed(gesture(0.8f))
            // Finishing the gesture with onBackPressed closes the editor and returns to the
            // timeline.
            it.onBackPressedDispatcher.onBackPressed()
        }
        waitFor { !shows("待办内容") && shows("时间轴") }
    }

    @Test
    fun aTodoIsCreatedReopenedEditedAndCompletedToItsNextDate() {
        // today is the date key that RepeatFormat uses in due dates and completions.
        val today = RepeatFormat.todayKey()
        // Converts Calendar's Sunday = 1 to Saturday = 7 into Monday = 1 to Sunday = 7. For
        // example, Monday (2) gives (7 % 7) + 1 = 1, and Sunday (1) gives 6 + 1 = 7.
        val weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        rule.onNodeWithText("待办").performClick()
        rule.onNodeWithContentDescription("新建待办").performClick()
        field("待办内容").performTextInput("每周复盘")
        field("添加标签").performTextInput("工作, 周报")
        // A tag picked in the tag tree joins the ones typed.
        rule.onNodeWithContentDescription("选择标签").performClick()
        rule.onNodeWithText("生活").performClick()
        // Closes the tag tree after 生活 has been picked.
        Espresso.pressBack()
        rule.onNodeWithText("重要").performClick()
        rule.onNodeWithText("选择日期").performClick()
        pickToday()
        rule.onNodeWithText("时间").performClick()
        rule.onNodeWithText("09:00").performClick()
        rule.onNodeWithText("更多选项").performClick()
        rule.onNodeWithText("每周").performScrollTo().performClick()
        // Picks the chip for today's weekday. For example, weekday 1 takes "一".
        rule.onNodeWithText("一二三四五六日"[weekday - 1].toString()).performScrollTo().performClick()
        rule.onNodeWithContentDescription("保存").performClick()
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.any { it.content == "每周复盘" } }
        todo("每周复盘").run {
            // Tags are stored joined by commas without spaces, with the tag from the tree after
            // the typed ones. repeatDays holds the weekday number as text.
            assertEquals(listOf("工作,周报,生活", 1, 0, "$today 09:00:00", 1, "weekly", 1, "$weekday"), listOf(tags, isImportant, isUrgent, dueDate, hasTime, repeatType, repeatInterval, repeatDays))
        }

        // It shows in the list and opens again with its values; an edit is saved.
        scrollTo("每周复盘")
        rule.onNodeWithText("每周复盘").performClick()
        waitFor { shows("编辑待办") }
        // When the editor is reopened it shows the tags separated by ", ". The repeat hint shows
        // because a repeat is set.
        for (text in listOf("工作, 周报, 生活", today, "09:00", "设置重复后日期自动管理")) assert(shows(text)) { text }
        field("每周复盘").performTextReplacement("每周复盘会")
        rule.onNodeWithText("紧急").performClick()
        rule.onNodeWithContentDescription("保存").performClick()
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.any { it.content == "每周复盘会" && it.isUrgent == 1 } }
        // Editing the content and marking it urgent keeps the tags, the due date and the repeat
        // unchanged.
        todo("每周复盘会").run { assertEquals(listOf("工作,周报,生活", 1, "$today 09:00:00", "weekly", "$weekday"), listOf(tags, isImportant, dueDate, repeatType, repeatDays)) }

        // Completed (two taps), the weekly todo moves on to next week's day.
        scrollTo("每周复盘会")
        // The check is picked by its parent row's text, so the 完成 buttons of other rows are not
        // hit.
        val check = rule.onNode(hasContentDescription("完成") and hasParent(hasText("每周复盘会", substring = true)))
        check.performClick()
        check.performClick()
        // Two taps, then 400 ms so the delayed completion runs.
        rule.mainClock.advanceTimeBy(400)
        val next = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7) }.time
        waitFor { todo("每周复盘会").dueDate == RepeatFormat.dateFormat.format(next) + " 09:00:00" }
        // The completed day is recorded in completions.
        assert(todo("每周复盘会").completions.contains(today))
    }

    @Test
    fun theDetailPanelChecksAddsAndDeletesSubtasksWithUndo() {
        rule.onNodeWithText("待办").performClick()
        scrollTo("所有记录都会进入时间轴")
        // The row's top: lower down, its subtasks take the tap.
        rule.onNodeWithText("所有记录都会进入时间轴", substring = true).performTouchInput { click(topCenter + Offset(0f, 40f)) }
        waitFor { shows("编辑待办") && shows("双击完成待办，单击完成子任务") }
        rule.onNodeWithText("双击完成待办，单击完成子任务").performScrollTo().performClick()
        // A single tap on a subtask in the panel completes that subtask.
        waitFor { todo("双击完成待办，单击完成子任务").isCompleted == 1 }
        // The delete button is chosen by its parent's text, the subtask starting with 左右滑动.
        rule.onNode(hasContentDescription("删除") and hasParent(hasText("左右滑动", substring = true))).performScrollTo().performClick()
        // The notice may go before the list catches up, so the store tells that the subtask is gone.
        waitFor { shows("已删除待办") && runBlocking { db.todoDao().getAllActiveList() }.none { it.content.startsWith("左右滑动") } }
        rule.onNodeWithText("撤销").performClick()
        // Undo brings back both the row in the panel and the stored subtask.
        waitFor { shows("左右滑动可以切换视图模式") && runBlocking { db.todoDao().getAllActiveList() }.any { it.content.startsWith("左右滑动") } }
        // The last editable field in the panel is the new-subtask input.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("写总结")
        rule.onNodeWithContentDescription("添加").performClick()
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.any { it.content == "写总结" && it.parentTodoId == "seed-todo-03" } }
    }

    @Test
    fun aReminderFromANoteLinksBackToItAndSelectedNotesBecomeReminders() {
        val today = RepeatFormat.todayKey()
        // Without a date, the reminder is an undated todo titled after the note.
        scrollTo("跑完步记得拉伸")
        rule.onNodeWithText("跑完步记得拉伸", substring = true).performClick()
        rule.onNodeWithContentDescription("添加提醒").performClick()
        rule.onNodeWithText("重要").performClick()
        rule.onNodeWithText("创建").performClick()
        waitFor { shows("已从笔记创建提醒") }
        // The reminder is named 复习提醒. Its description names the source note and carries its
        // note_id line, and without a picked date dueDate stays null.
        todo("复习提醒").run {
            assertEquals(listOf("来源笔记: 无标题笔记\nnote_id: seed-note-07", "生活", null, 0, 1, 0), listOf(description, tags, dueDate, hasTime, isImportant, isUrgent))
        }

        // The todo's panel opens the note it came from.
        back()
        rule.onNodeWithText("待办").performClick()
        scrollTo("复习提醒")
        rule.onNodeWithText("复习提醒").performClick()
        rule.onNodeWithText("打开来源笔记").performScrollTo().performClick()
        // The note page is recognised by its 添加提醒 button as well as the note's text.
        waitFor { shows("跑完步记得拉伸") && rule.onAllNodesWithContentDescription("添加提醒").fetchSemanticsNodes().isNotEmpty() }
        back()
        back()

        // Selected notes become reminders at once, due at the time picked.
        rule.onNodeWithText("时间轴").performClick()
        scrollTo("试试现在输入一句话")
        rule.onNodeWithText("试试现在输入一句话", substring = true).performTouchInput { longClick() }
        rule.onNodeWithText("转提醒").performClick()
        rule.onNodeWithText("选择日期").performClick()
        pickToday()
        rule.onNodeWithText("时间").performClick()
        rule.onNodeWithText("20:00").performClick()
        rule.onNodeWithText("紧急").performClick()
        rule.onNodeWithText("创建").performClick()
        // The batch ends selection, and the notice counts one reminder.
        waitFor { shows("已批量创建 1 条提醒") && !shows("已选择") }
        runBlocking { db.todoDao().getAllActiveList() }.single { it.description.endsWith("note_id: seed-note-02") }.run {
            assert(content.contains("试试现在输入一句话"))
            assertEquals(listOf("$today 20:00:00", 1, 0, 1), listOf(dueDate, hasTime, isImportant, isUrgent))
        }
    }
}
