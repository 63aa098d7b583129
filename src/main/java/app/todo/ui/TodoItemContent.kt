package app.todo.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.ralvavo.data.local.entity.TodoEntity

@Composable
fun RowScope.TodoItemContent(entity: TodoEntity) {
    Text(
        text = "○",
        style = TextStyle(color = GlanceTheme.colors.primary, fontSize = 14.sp)
    )
    Spacer(modifier = GlanceModifier.width(6.dp))
    // defaultWeight lets the text column take the width left over after the bullet, the spacer and
    // the optional star.
    Column(modifier = GlanceModifier.defaultWeight()) {
        Text(
            text = entity.content,
            style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 13.sp),
            maxLines = 1
        )
        if (entity.hasTime == 1 && entity.dueDate != null) {
            val dueDate = entity.dueDate
            // 取出时间部分：含 "T" 时取其后 5 位，空格分隔时取第 11~16 位
            val timePart = if (dueDate.contains("T")) dueDate.substringAfter("T").take(5)
                           else if (dueDate.contains(" ") && dueDate.length > 11) dueDate.substring(11).take(5)
                           else ""
            if (timePart.isNotBlank()) {
                Text(
                    text = timePart,
                    style = TextStyle(color = GlanceTheme.colors.secondary, fontSize = 11.sp)
                )
            }
        }
    }
    if (entity.isImportant == 1) {
        Text(text = "⭐", style = TextStyle(fontSize = 12.sp))
    }
}
