package app.todo.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import app.audio.RepeatFormat
import com.ralvavo.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The home-screen widget "今日待办": the open todos due today, drawn by [TodoListContent]. */
class TodayTodoWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // A running session does not call provideGlance again, so the list follows the database.
        val todos = AppDatabase.getInstance(context).todoDao().getAllActive().map { all ->
            val today = RepeatFormat.todayKey()
            // Due dates are "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" in local time: the day is their
            // first 10 characters.
            all.filter { it.isCompleted == 0 && it.dueDate?.take(10) == today }.sortedBy { it.dueDate }
        }
        val first = todos.first()
        provideContent {
            val items by todos.collectAsState(first)
            GlanceTheme {
                val background = GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground)
                Column(modifier = background.padding(12.dp)) {
                    TodoListContent(ArrayList(items))
                }
            }
        }
    }
}

/** The receiver the launcher updates; the manifest declares it with res/xml/today_todo_widget.xml. */
class TodayTodoWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = TodayTodoWidget()
}
