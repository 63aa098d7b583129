package app.todo.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.ralvavo.data.local.entity.TodoEntity

@Composable
fun TodoListContent(items: ArrayList<TodoEntity>) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "📋 今日待办",
            modifier = GlanceModifier.defaultWeight(),
            style = TextStyle(
                color = GlanceTheme.colors.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // Example: 11 items show "11项", and 0 items show the check mark.
        Text(
            text = if (items.isEmpty()) "✅" else "${items.size}项",
            style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 12.sp)
        )
    }
    Spacer(modifier = GlanceModifier.height(8.dp))
    if (items.isEmpty()) {
        // fillMaxSize centers the empty message in all the space below the header.
        Box(modifier = GlanceModifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "今日暂无待办", style = TextStyle(color = GlanceTheme.colors.secondary, fontSize = 13.sp))
        }
    } else {
        LazyColumn(modifier = GlanceModifier.fillMaxSize()) {
            // 只列出前 8 项，其余以一行提示代替
            items(items.take(8)) { entity ->
                Row { TodoItemContent(entity) }
            }
            // With 11 items, rows for the first 8 are drawn and this extra item reads 还有3项….
            if (items.size > 8) {
                item {
                    TodoListOverflow(items)
                }
            }
        }
    }
}

/** The row after the first 8 todos: how many more the list holds. */
@Composable
fun TodoListOverflow(items: List<*>) {
    // This is only reached when the list has more than 8 entries, so the number shown is at least
    // 1.
    Text(
        text = "还有${items.size - 8}项…",
        modifier = GlanceModifier.padding(top = 4.dp),
        style = TextStyle(color = GlanceTheme.colors.secondary, fontSize = 12.sp)
    )
}
