package components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import app.notes.TodoRepository
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home's pages in their own form (the notes grid, the todo sections) and the selector that switches them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PagesTest : AppScreenTest() {
    private fun bounds(text: String) = rule.onAllNodesWithText(text, substring = true)[0].fetchSemanticsNode().boundsInRoot
    private fun timeline() = rule.onAllNodesWithContentDescription("日期刻度").fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theNotesPageIsAGridWhereATapOrADragSelectsCards() {
        rule.onNodeWithText("笔记").performClick()
        waitFor { shows("欢迎来到") && !timeline() }
        // The first two notes stand side by side.
        assert(bounds("欢迎来到").top == bounds("试试现在输入一句话").top && bounds("欢迎来到").left < bounds("试试现在输入一句话").left)
        rule.onNodeWithText("这个仓库不错", substring = true).performTouchInput { longClick() }
        waitFor { shows("已选择 1 项") }
        // While selecting, a tap selects once; a drag from 跑完步 (the sixth card) up to the third
        // selects the cards from the third to the sixth.
        rule.onNodeWithText("试着拖动左边的日期刻度").performClick()
        waitFor { shows("已选择 2 项") }
        val way = bounds("如果你有任何想法").center - bounds("跑完步记得拉伸").center
        rule.onNodeWithText("跑完步记得拉伸", substring = true).performTouchInput { down(center); moveBy(way / 2f); moveBy(way / 2f); up() }
        waitFor { shows("已选择 6 项") }
    }

    @Test
    fun theTodoPageListsTheOpenTodosAboveTheDoneOnes() {
        rule.onNodeWithText("待办").performClick()
        waitFor { shows("未完成") && shows("晚上跑步 5km") && !shows("已完成") }
        assert(bounds("未完成").top < bounds("晚上跑步 5km").top)
        val run = runBlocking { db.todoDao().getAllActiveList() }.first { it.content == "晚上跑步 5km" }
        runBlocking { TodoRepository(db.todoDao(), db.changeDao(), "test").setTodoComplete(run.syncId, true) }
        waitFor { shows("已完成") }
        assert(bounds("所有记录都会进入时间轴").top < bounds("已完成").top && bounds("已完成").top < bounds("晚上跑步 5km").top)
        // While selecting, a tap on a row selects it once.
        rule.onNodeWithText("晚上跑步 5km").performTouchInput { longClick() }
        waitFor { shows("已选择 1 项") }
        rule.onNodeWithText("所有记录都会进入时间轴", substring = true).performClick()
        waitFor { shows("已选择 2 项") }
    }

    @Test
    fun aDragOnTheSelectorShowsThePageItReachesAndAShortOneStays() {
        val drag = { label: String, dx: Float ->
            rule.onNodeWithText(label).performTouchInput {
                down(center); moveBy(Offset(dx.dp.toPx() / 2, 0f)); moveBy(Offset(dx.dp.toPx() / 2, 0f)); up()
            }
        }
        drag("时间轴", 40f)
        rule.mainClock.advanceTimeBy(1000)
        waitFor { timeline() }
        // The labels stand about 130 dp apart: past two of them, the todo page.
        drag("时间轴", 300f)
        waitFor { shows("未完成") && !timeline() }
        drag("待办", -160f)
        waitFor { shows("欢迎来到") && !shows("未完成") && !timeline() }
    }
}
