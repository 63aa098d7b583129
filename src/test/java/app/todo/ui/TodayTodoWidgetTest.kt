package app.todo.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.audio.RepeatFormat
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.TodoEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TodayTodoWidgetTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    @Test
    fun launcherUpdateShowsTodaysOpenTodosOrTheEmptyState() {
        // WorkManager is initialized with a synchronous executor before the first update.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // With no rows, only the title, a check mark and the empty message are shown.
        assertEquals(listOf("📋 今日待办", "✅", "今日暂无待办"), WidgetHost.update(context))

        // today is the key that every due date below starts with.
        val today = RepeatFormat.todayKey()
        val dao = AppDatabase.getInstance(context).todoDao()
        runBlocking {
            // hasTime and isImportant make this row show "09:30" and a star.
            dao.insert(TodoEntity(syncId = "a", content = "Call Ann", dueDate = "$today 09:30:00", hasTime = 1, isImportant = 1))
            dao.insert(TodoEntity(syncId = "b", content = "Pay rent", dueDate = today))
            // a due time without seconds or with a one-digit hour once cut past the string's end
            dao.insert(TodoEntity(syncId = "c", content = "Swim", dueDate = "$today 9:05", hasTime = 1))
            dao.insert(TodoEntity(syncId = "d", content = "Done", dueDate = today, isCompleted = 1))
            dao.insert(TodoEntity(syncId = "e", content = "Gone", dueDate = today, isDeleted = 1))
            // This row is due on the next day, so it is left out.
            dao.insert(TodoEntity(syncId = "f", content = "Later", dueDate = RepeatFormat.nextDueDate(today, "daily", 1, "")))
            // past 8 rows the rest is counted in one line
            repeat(8) { dao.insert(TodoEntity(syncId = "m$it", content = "More $it", dueDate = "$today 9:5$it")) }
        }
        val shown = WidgetHost.update(context)
        // "11项" counts a, b, c and the eight m rows. The order matches comparing the due-date
        // strings as text: the bare date first, then "09:30:00", then "9:05".
        assertEquals(listOf("📋 今日待办", "11项", "○", "Pay rent", "○", "Call Ann", "09:30", "⭐", "○", "Swim", "9:05"), shown.take(11))
        // Eight rows are shown: b, a, c and m0 to m4. The last shown is "More 4", and the three
        // left (m5 to m7) are summed in one line.
        assertEquals(listOf("○", "More 4", "还有3项…"), shown.takeLast(3))
    }
}
