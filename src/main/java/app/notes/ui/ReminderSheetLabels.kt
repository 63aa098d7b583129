package app.notes.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavo.data.model.FlashItem

/**
 * What a reminder sheet's save hands on: the note, the todo's title, its due time ("date HH:mm:00",
 * the date alone, or null), then hasTime, important and urgent as 0 or 1.
 */
typealias SaveCallback = (FlashItem, String, String?, Int, Int, Int) -> Any?

/** The labels of the reminder sheets' chips (重要, 紧急) and buttons. */
object ReminderSheetLabels {
    val dateReminderLabel: @Composable () -> Unit = { Text("重要") }
    val timeReminderLabel: @Composable () -> Unit = { Text("紧急") }
    val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("取消") }
    val confirmButtonLabel: @Composable RowScope.() -> Unit = { Text("创建") }
}
