/*
 * Robolectric tests of the home screen, run on the first-run seed content that the AppScreenTest
 * base provides together with rule, scenario, db, waitFor, shows and scrollTo. Each test acts
 * either through the UI or by writing straight to the database with a repository. It then polls
 * with waitFor until both the screen and the stored rows agree with the change. Some tests change
 * view-model state inside scenario.onActivity to switch the input style, the date scale's side or
 * the AI settings without going through the settings screens. Many checks locate rows by Chinese
 * text taken from the seed, so they depend on that content staying the same.
 */
package components

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.ralvavo.MainActivity
import ai.chat.AiConfig
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.unit.dp
import app.sync2.TimelinePosition
import app.sync2.InputStyle
import androidx.compose.ui.unit.Dp
import kotlin.math.cos
import kotlin.math.sin
import app.notes.TodoRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.chat.ChatServiceStandIn
import org.robolectric.Shadows.shadowOf

/** The home screen as MainActivity shows it, over the first-run content. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeScreenTest : AppScreenTest() {
    /**
     * Checks vertical order on screen. Root coordinates grow downward, so the text that stands
     * higher has the smaller top value.
     */
    private fun assertAbove(upper: String, lower: String) {
        // Only the first matching node is measured. "现在" is matched exactly because a substring
        // search would also hit the seed note 试试现在输入一句话, which would then be measured in place of
        // the now line.
        val top = { text: String -> rule.onAllNodesWithText(text, substring = text != "现在")[0].fetchSemanticsNode().boundsInRoot.top }
        assert(top(upper) < top(lower)) { "$upper should stand above $lower" }
    }
    /**
     * Reads a note by its sync id. The !! makes the test fail at once if the seed or an earlier
     * step did not create that note.
     */
    private fun note(syncId: String) = runBlocking { db.noteDao().getBySyncId(syncId)!! }

    @Test
    fun timelineShowsItemsUnderTheirDaysAroundTheNowLine() {
        // Builds the day header as the timeline writes it. For example, 2026-03-07 formats as
        // "3月7日 星期六".
        val day = SimpleDateFormat("M月d日 EEEE", Locale.CHINA)
        // The seed's note of 3-07 21:55 and its todo due 3-07 20:00 stand under that day's header.
        scrollTo("晚上跑步 5km")
        // The fixed seed date is parsed with a plain yyyy-MM-dd pattern and then reformatted, so
        // the header text follows the header pattern rather than being written out by hand.
        assertAbove(day.format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-03-07")!!), "跑完步记得拉伸")
        assertAbove("跑完步记得拉伸", "晚上跑步 5km")
        // A todo's subtasks show under it.
        scrollTo("双击完成待办，单击完成子任务")
        // A todo due tomorrow stands under "明天", marked upcoming, above the "now" line.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time
        runBlocking {
            TodoRepository(db.todoDao(), db.changeDao(), "test").createTodo(
                "明天的事", "", 0, dueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow) + " 10:00:00", hasTime = 1)
        }
        // Waits for the insert to land before scrolling; otherwise scrollTo could search a list
        // that does not hold the row yet.
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.any { it.content == "明天的事" } }
        scrollTo("明天的事")
        // Tomorrow's header carries the "明天 · " prefix in front of the same date format.
        assertAbove("明天 · " + day.format(tomorrow), "明天的事")
        assert(shows("即将到来"))
        scrollTo("现在")
        // A future item stands above the now line, so the timeline runs from later at the top to
        // earlier below.
        assertAbove("明天的事", "现在")
        // The todo page lists todos only.
        rule.onNodeWithText("待办").performClick()
        waitFor { !shows("跑完步记得拉伸") && shows("晚上跑步 5km") }
    }

    @Test
    fun theDateScaleTakesTheTimelineToTheTappedDateAndStandsOnTheChosenSide() {
        // The date scale is found by its content description, not by any text.
        val scale = rule.onNodeWithContentDescription("日期刻度")
        // With the default position, the scale is drawn flush with the left edge.
        assert(scale.fetchSemanticsNode().boundsInRoot.left == 0f)
        // Checks every matching node rather than only the first, because several nodes may carry
        // the text and only some of them may be on screen.
        val displayed = { text: String -> rule.onAllNodesWithText(text, substring = true).run { (0 until fetchSemanticsNodes().size).any { get(it).isDisplayed() } } }
        assert(displayed("欢迎来到"))
        // The timeline's rows by date: 3-14 (pinned), 3-13 (the two pinned guides), 3-14 (the AI
        // guide), 3-12, ... The marker at the scale's middle stands on the first date, so the
        // second 3-14 is two entries below it; its row comes to the list's top.
        scale.performTouchInput { click(center + Offset(0f, 2 * 52.dp.toPx())) }
        // Success means the AI guide row is now visible and the welcome row has scrolled out of
        // view.
        waitFor { displayed("当前版本AI功能") && !displayed("欢迎来到") }

        // Flips the stored position directly; the scale then moves away from x = 0.
        scenario.onActivity { it.mainViewModel.mutableTimelinePositionState.value = TimelinePosition.RIGHT }
        waitFor { rule.onNodeWithContentDescription("日期刻度").fetchSemanticsNode().boundsInRoot.left > 0f }
    }

    @Test
    fun theFanMenuRunsTheEntryLetGoOnAndClosesOverNone() {
        // Switches the view model to the fan-menu input style. The plain input bar's hint then
        // goes, which the next wait uses as its signal that the switch took effect.
        scenario.onActivity { it.mainViewModel.mutableInputStyleState.value = InputStyle.FAN_MENU }
        waitFor { !shows("记录一个想法…") }
        // In this style the 录入 button opens the menu when held.
        val button = rule.onNodeWithContentDescription("录入")
        // The main clock is advanced by hand, so the 1000 ms hold opens the menu, the 300 ms pause
        // lets it show, and the final 1000 ms lets the release finish. The drag goes from the
        // centre at a polar angle in degrees.
        val slide = { angle: Double, radius: Dp ->
            button.performTouchInput { down(center) }
            rule.mainClock.advanceTimeBy(1000)
            button.performTouchInput {
                val r = radius.toPx()
                // Screen y grows downward, so a negative sine moves up. At 270° the offset is (0,
                // -r), so 20 dp goes straight up by 60 px.
                moveBy(Offset((cos(Math.toRadians(angle)) * r).toFloat(), (sin(Math.toRadians(angle)) * r).toFloat()))
            }
            rule.mainClock.advanceTimeBy(300)
            assert(shows("相册"))
            button.performTouchInput { up() }
            rule.mainClock.advanceTimeBy(1000)
        }
        // Let go over no entry (the entries stand 110 dp away): the menu folds, nothing else.
        slide(270.0, 20.dp)
        waitFor { !shows("选择录入方式") && !shows("待办内容") && !shows("记录一个想法…") }
        // The last entry, 待办 (at 340°): the new todo's screen.
        slide(340.0, 110.dp)
        // At 340° and 110 dp, the offset is about (103 dp, -38 dp), to the right and slightly up,
        // which is where the 待办 entry stands.
        waitFor { shows("待办内容") }
    }

    @Test
    fun theInputBarMakesANoteAndOnTheTodoPageATodo() {
        // The typed text carries spaces on both sides; the check below expects them to be trimmed
        // from the stored note.
        rule.onAllNodes(hasSetTextAction() and hasText("记录一个想法…"))[0].performTextInput("  买一盒牛奶  ")
        rule.onNodeWithContentDescription("发送记录").performClick()
        waitFor { runBlocking { db.noteDao().getAllActiveList() }.any { it.content == "买一盒牛奶" } }
        scrollTo("买一盒牛奶")

        rule.onNodeWithText("待办").performClick()
        rule.onAllNodes(hasSetTextAction() and hasText("记录一个想法…"))[0].performTextInput("交电费")
        rule.onNodeWithContentDescription("发送记录").performClick()
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.any { it.content == "交电费" } }
        scrollTo("交电费")
        // The text must not also be saved as a note.
        assert(runBlocking { db.noteDao().getAllActiveList() }.none { it.content == "交电费" })
    }

    @Test
    fun withAiSetUpCapturedTextIsSplitIntoTodos() {
        val chat = ChatServiceStandIn("sk-home").start()
        try {
            // The AI settings as their screen publishes them.
            scenario.onActivity { it.mainViewModel.configState.value = AiConfig(true, "openai", chat.url, "sk-home", "gpt-3.5-turbo", 0.7f, 2000) }
            // On the todo page the text becomes the todos the AI finds in it, not one todo.
            rule.onNodeWithText("待办").performClick()
            rule.onAllNodes(hasSetTextAction() and hasText("记录一个想法…"))[0].performTextInput("明天下午3点给妈妈打电话。买牛奶")
            rule.onNodeWithContentDescription("发送记录").performClick()
            waitFor { runBlocking { db.todoDao().getAllActiveList() }.map { it.content }.containsAll(listOf("给妈妈打电话", "买牛奶")) }
            // Elsewhere it stays a note, and the todos in it are added too.
            rule.onNodeWithText("时间轴").performClick()
            rule.onAllNodes(hasSetTextAction() and hasText("记录一个想法…"))[0].performTextInput("周五交报告")
            rule.onNodeWithContentDescription("发送记录").performClick()
            waitFor { shows("AI 提取了 1 条待办") }
            // The typed text itself is still saved as a note.
            assert(runBlocking { db.noteDao().getAllActiveList() }.any { it.content == "周五交报告" })
            assert(runBlocking { db.todoDao().getAllActiveList() }.none { it.content.contains("打电话。") })
        } finally {
            chat.stop()
        }
    }

    @Test
    fun aPickedPhotoBecomesAPhotoNote() {
        // Only the file's existence matters; its three bytes are not a real image.
        val picked = java.io.File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        rule.onNodeWithContentDescription("图片").performClick()
        rule.onNodeWithText("相册").performClick()
        rule.waitForIdle()
        // Robolectric opens no picker, so the test takes the intent started for a result and
        // answers it with RESULT_OK and a Uri to the file.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        }
        // The backreference makes the image link's alt text and its target the same images/ path,
        // for example ![images/a.png](images/a.png).
        waitFor { runBlocking { db.noteDao().getAllActiveList() }.any { it.content.matches(Regex("""!\[images/(.+)]\(images/\1\)""")) } }
        waitFor { shows("已保存照片笔记") }
    }

    @Test
    fun searchAndTagsNarrowTheList() {
        // A todo found only by its tag shows beside those found by their words.
        runBlocking { TodoRepository(db.todoDao(), db.changeDao(), "test").createTodo("周末计划", "跑", 0) }
        rule.onNodeWithContentDescription("搜索").performClick()
        rule.onAllNodes(hasSetTextAction() and hasText("搜索笔记和待办..."))[0].performTextInput("跑")
        waitFor { !shows("如果记录像聊天一样简单") && shows("跑完步记得拉伸") && shows("晚上跑步 5km") && shows("周末计划") }
        rule.onNodeWithContentDescription("关闭搜索").performClick()
        // Closing the search brings back the full list and removes the search field with its hint.
        waitFor { shows("如果记录像聊天一样简单") && !shows("搜索笔记和待办...") }

        // A root tag keeps the items tagged with it or below it; a child tag only its own.
        rule.onNodeWithContentDescription("搜索").performClick()
        // Index 0 picks the first #Flota chip if more than one is shown.
        rule.onAllNodesWithText("#Flota")[0].performClick()
        // With the root tag chosen, both seed guides stay and the untagged welcome row goes.
        waitFor { !shows("如果记录像聊天一样简单") && shows("试试现在输入一句话") && shows("所有记录都会进入时间轴") }
        rule.onAllNodesWithText("指南")[0].performClick()
        rule.onAllNodesWithText("#Flota")[0].performClick()
        // With the child tag 指南 kept and #Flota dropped, one guide goes while the other stays.
        waitFor { !shows("所有记录都会进入时间轴") && shows("试试现在输入一句话") }
    }

    @Test
    fun theSearchMarksWhatItFindsInTheRows() {
        rule.onNodeWithContentDescription("搜索").performClick()
        rule.onAllNodes(hasSetTextAction() and hasText("搜索笔记和待办..."))[0].performTextInput("跑")
        waitFor { !shows("如果记录像聊天一样简单") && shows("跑完步记得拉伸") }
        // Reads the row's own text node from the unmerged tree. single() fails if the node holds
        // more than one text value.
        val text = rule.onAllNodesWithText("跑完步记得拉伸", substring = true, useUnmergedTree = true)[0].fetchSemanticsNode().config[SemanticsProperties.Text].single()
        // A search mark is any span style whose background is set.
        val marks = text.spanStyles.filter { it.item.background != Color.Unspecified }
        // Each mark must start exactly at an occurrence of 跑 in the text, in the same order as the
        // occurrences.
        assertEquals(Regex("跑").findAll(text.text).map { it.range.first }.toList(), marks.map { it.start })
        // Each mark spans one character, the length of the query.
        assert(marks.all { it.end == it.start + 1 })
    }

    @Test
    fun selectedItemsArePinnedThenDeletedAndRestored() {
        scrollTo("跑完步记得拉伸")
        // A long press starts selection with this row, and a plain tap then adds a second row.
        rule.onNodeWithText("跑完步记得拉伸", substring = true).performTouchInput { longClick() }
        scrollTo("如果记录像聊天一样简单")
        rule.onNodeWithText("如果记录像聊天一样简单", substring = true).performClick()
        waitFor { shows("已选择 2 项") }
        rule.onNodeWithText("置顶").performClick()
        // Both notes must be pinned in the store, and selection must have ended.
        waitFor { note("seed-note-07").isPinned == 1 && note("seed-note-04").isPinned == 1 && !shows("已选择") }

        // While selecting, a drag from one row to another selects the rows it covers.
        rule.onNodeWithText("如果你有任何想法", substring = true).performTouchInput { longClick() }
        // The timeline is taken as the last node that can scroll to an index.
        val list = rule.onAllNodes(hasScrollToIndexAction()).onLast()
        // Touch positions inside performTouchInput are relative to the list node, so row centres
        // from the root are moved by the list's top-left corner.
        val origin = list.fetchSemanticsNode().boundsInRoot.topLeft
        val from = rule.onNodeWithText("试试现在输入一句话", substring = true).fetchSemanticsNode().boundsInRoot.center - origin
        val to = rule.onNodeWithText("欢迎来到", substring = true).fetchSemanticsNode().boundsInRoot.center - origin
        // Moving through the midpoint makes the drag pass across the rows in between instead of
        // jumping straight to the end.
        list.performTouchInput { down(from); moveTo(from + (to - from) / 2f); moveTo(to); up() }
        // The count includes the row that was long-pressed.
        waitFor { shows("已选择 3 项") }
        rule.onNodeWithContentDescription("全选").performClick()
        // 全选 selects every item in the list, here 10. A second tap clears the selection to 0.
        waitFor { shows("已选择 10 项") }
        rule.onNodeWithContentDescription("全选").performClick()
        waitFor { shows("已选择 0 项") }
        scrollTo("跑完步记得拉伸")
        rule.onNodeWithText("跑完步记得拉伸", substring = true).performClick()
        scrollTo("晚上跑步 5km")
        rule.onNodeWithText("晚上跑步 5km").performClick()
        rule.onNodeWithText("删除").performClick()
        waitFor { shows("已删除 2 项") }
        // Checks both the stored delete flag and that no node shows the deleted note's text.
        waitFor { note("seed-note-07").isDeleted == 1 && rule.onAllNodes(hasText("跑完步记得拉伸", substring = true)).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("撤销").performClick()
        // 撤销 in the notice clears the delete flag again, and both rows can be scrolled to once
        // more.
        waitFor { note("seed-note-07").isDeleted == 0 }
        scrollTo("跑完步记得拉伸")
        scrollTo("晚上跑步 5km")
    }

    @Test
    fun twoTapsCompleteATodo() {
        rule.onNodeWithText("待办").performClick()
        waitFor { !shows("跑完步记得拉伸") && rule.onAllNodesWithContentDescription("完成").fetchSemanticsNodes().isNotEmpty() }
        val check = rule.onAllNodesWithContentDescription("完成")
        check[0].performClick()
        waitFor { shows("再点一次完成") }
        check[0].performClick()
        // The todo is reported done 350 ms after the second tap.
        rule.mainClock.advanceTimeBy(400)
        waitFor { runBlocking { db.todoDao().getAllActiveList() }.count { it.isCompleted == 1 && it.parentTodoId == null } == 1 }
        waitFor { rule.onAllNodesWithContentDescription("已完成").fetchSemanticsNodes().isNotEmpty() }
    }
}
