package app.notes.ui

import app.flash.ui.FlashItemActionHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.audio.RepeatFormat
import app.theme.tokens.ColorTokens
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.ItemStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A priority flag (重要, 紧急) as a chip; a tap reports the opposite of [selected]. */
@Composable
fun PriorityChip(label: String, selected: Boolean, color: Color, onToggle: (Boolean) -> Unit) {
    chip(label, selected, color) { onToggle(!selected) }
}

/**
 * The due-date picker: [date] ("yyyy-MM-dd", blank for none) is selected when it opens; 确定 hands
 * the picked day on in the same form, then closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DueDatePickerDialog(date: String, onPick: (String) -> Unit, onDismiss: () -> Unit) {
    // The picker counts days in UTC milliseconds.
    val format = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") } }
    val state = rememberDatePickerState(runCatching { format.parse(date)?.time }.getOrNull())
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            // FlashItemActionHandler kind 0: the picked day, formatted, goes to onPick; then the
            // dialog closes.
            TextButton(onClick = FlashItemActionHandler(state, onDismiss, onPick, format, 0)) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    ) { DatePicker(state) }
}

/**
 * The due-time picker ("HH:mm"): the clock, and quick times that pick and close at once; 确定 takes
 * the clock's time, 清除 calls [onClear].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DueTimePickerDialog(time: String, onPick: (String) -> Unit, onClear: () -> Unit, onDismiss: () -> Unit) {
    val parts = time.split(":").mapNotNull { it.toIntOrNull() }
    val state = rememberTimePickerState(parts.getOrElse(0) { 9 }, parts.getOrElse(1) { 0 }, is24Hour = true)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onPick(String.format(Locale.US, "%02d:%02d", state.hour, state.minute))
                onDismiss()
            }) { Text("确定") }
        },
        dismissButton = {
            TextButton(onClick = {
                onClear()
                onDismiss()
            }) { Text("清除") }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                TimePicker(state)
                Text("快捷时间")
                for (row in listOf(listOf("09:00", "12:00", "14:00", "18:00"), listOf("20:00", "22:00"))) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (value in row) {
                            FilterChip(time == value, { onPick(value); onDismiss() }, { Text(value) })
                        }
                    }
                }
            }
        },
    )
}

/**
 * The times of a todo while [open]: created, due (amber once overdue and not done), completed,
 * updated; for a repeating todo its rule and the last ten completions, newest first. [format]
 * formats the times ("yyyy-MM-dd HH:mm" when null).
 */
@Composable
fun TimeDetailsSection(item: FlashItem, open: Boolean, format: SimpleDateFormat?) {
    val dates = format ?: remember { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }
    AnimatedVisibility(open) {
        Column(Modifier.fillMaxWidth().padding(start = 14.dp, end = 12.dp, bottom = 8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            val muted = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
            val rows = listOfNotNull(
                Triple("创建", item.createdAt, muted),
                item.dueDate?.takeIf { it > 0L }?.let { due ->
                    Triple("截止", due, if (due < System.currentTimeMillis() && item.status != ItemStatus.COMPLETED) ColorTokens.darkOnSurface else muted)
                },
                item.completedAt?.takeIf { it > 0L }?.let { Triple("完成", it, ColorTokens.darkPrimary) },
                Triple("更新", item.updatedAt, muted),
            )
            for ((label, time, color) in rows) Text("$label  ${dates.format(Date(time))}", color = color, style = MaterialTheme.typography.bodySmall)
            if (item.repeatType != "none") {
                Text("重复  " + RepeatFormat.describeRepeat(item.repeatType, item.repeatInterval, item.repeatDays), color = muted, style = MaterialTheme.typography.bodySmall)
                val done = remember(item.completions) { RepeatFormat.parseCompletions(item.completions) }
                if (done.isNotEmpty()) {
                    Text("完成记录 (${done.size}次)", color = ColorTokens.darkPrimary.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
                    Text(done.takeLast(10).reversed().joinToString("  "), color = muted, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
