/*
 * Lays out a reminder form for a FlashItem: a text field bound to contentState, a card with date
 * and time pickers, two filter chips, and cancel and confirm buttons. The class keeps no state of
 * its own. Everything it shows is read from the MutableState fields passed to its constructor, and
 * every click writes back through them, so the caller owns all the values. Each click handler is a
 * small callable object (StateResetAction, TextResetAction or BackgroundTask) held with remember.
 * Confirm passes the state holders themselves, together with onSave and flashItem, to a
 * BackgroundTask, so the task reads the current form values and not copies.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.flash.ui.BackgroundTask
import app.theme.tokens.ColorTokens
import app.theme.tokens.FilledTextFieldDefaults.defaultStyle as LocalThemeColor
import com.ralvavo.data.model.FlashItem

/**
 * The constructor properties are shared with the caller and read on every recomposition. onDismiss
 * is a MutableState<Boolean>, not a function, so cancel and the save task act on it as state and
 * never call it.
 */
class ReminderSheetContent(
    val contentState: MutableState<String>,
    val dateDialogState: MutableState<Boolean>,
    val dateTextState: MutableState<String>,
    val timeTextState: MutableState<String>,
    val timeDialogState: MutableState<Boolean>,
    val firstToggleState: MutableState<Boolean>,
    val secondToggleState: MutableState<Boolean>,
    val flashItem: FlashItem,
    val onSave: SaveCallback,
    val onDismiss: MutableState<Boolean>,
) {

    @Composable
    fun ColumnScope.Content() {
        // navigationBarsPadding keeps the button row at the bottom above the system navigation
        // bar, and the 10.dp spacing separates every section below.
        Column(
            modifier = Modifier.navigationBarsPadding().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 24.dp circle holds a 15.dp bell icon, which leaves (24 - 15) / 2 = 4.5.dp of
                // tinted ring on each side. The fill is lightInverseSurface at 14% alpha, and the
                // icon uses the same color at full strength.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(ColorTokens.lightInverseSurface.copy(alpha = 0.14f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Filled.NotificationsActive,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = ColorTokens.lightInverseSurface,
                    )
                }
                Text("添加复习提醒")
            }
            Text(
                "待办内容",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            // The field is fully controlled: it shows contentState.value, and each edit writes
            // back to it, so the text changes only when the state does. clip comes before
            // background so the fill follows the 14.dp corners, and padding comes last so the text
            // sits inside the border. The decorationBox only draws the inner field, so there is no
            // placeholder.
            BasicTextField(
                value = contentState.value,
                onValueChange = { contentState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f))
                    .border(1.dp, ColorTokens.lightOutline.copy(alpha = 0.35f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 14.dp, vertical = 13.dp),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                singleLine = true,
                cursorBrush = SolidColor(LocalThemeColor.current),
                decorationBox = { innerTextField -> innerTextField() },
            )

            // The card groups the date and time pickers. It uses the same border as the field
            // above, with 16.dp corners and a lighter 55% fill.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f))
                    .border(1.dp, ColorTokens.lightOutline.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                    .padding(10.dp),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        "提醒时间",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // weight(1f) lets the date row take all the width that the fixed 120.dp
                        // time row leaves over. Its click action on dateDialogState is remembered
                        // with no keys, so it is built once for this slot and kept.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.65f))
                                .clickable(onClick = remember { StateResetAction(dateDialogState, 14) })
                                .padding(horizontal = 14.dp, vertical = 13.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                Icons.Filled.DateRange,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = LocalThemeColor.current,
                            )
                            Spacer(Modifier.width(8.dp))
                            // isBlank treats both an empty string and whitespace as no date. For
                            // example, "  " still shows the placeholder label in the muted
                            // onSurfaceVariant color.
                            Text(
                                text = if (dateTextState.value.isBlank()) "选择日期" else dateTextState.value,
                                color = if (dateTextState.value.isBlank()) {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                } else {
                                    MaterialTheme.colorScheme.onSurface
                                },
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // The clear link appears only while a date is set, and the weighted
                            // Spacer pushes it to the right edge of the row.
                            if (!dateTextState.value.isBlank()) {
                                Spacer(Modifier.weight(1f))
                                Text(
                                    text = "清除",
                                    modifier = Modifier.clickable(
                                        onClick = remember(dateTextState, timeTextState) {
                                            @Suppress("UNCHECKED_CAST")
                                            (TextResetAction(dateTextState, timeTextState, 3) as () -> Unit)
                                        },
                                    ),
                                    color = ColorTokens.red.copy(alpha = 0.78f),
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        // The time row has a fixed width of 120.dp, so it does not grow with its
                        // text. The plain Modifier branch adds nothing, so the row has no click
                        // behavior at all until a date exists.
                        Row(
                            modifier = Modifier
                                .width(120.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.65f))
                                // The time can only be picked once a date is set
                                .then(
                                    if (!dateTextState.value.isBlank()) {
                                        // This remember runs only while the date is non-blank.
                                        // Clearing the date swaps the clickable out on the next
                                        // recomposition, and setting a date brings it back.
                                        Modifier.clickable(onClick = remember { StateResetAction(timeDialogState, 15) })
                                    } else {
                                        Modifier
                                    },
                                )
                                .padding(horizontal = 14.dp, vertical = 13.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                Icons.Filled.AccessTime,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = ColorTokens.lightInverseSurface,
                            )
                            Spacer(Modifier.width(6.dp))
                            // This uses the same blank rule as the date text, so a whitespace-only
                            // time shows the short placeholder in the muted color.
                            Text(
                                text = if (timeTextState.value.isBlank()) "时间" else timeTextState.value,
                                color = if (timeTextState.value.isBlank()) {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                } else {
                                    MaterialTheme.colorScheme.onSurface
                                },
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }

            // The two chips toggle independently. Each chip's selection comes from its own state,
            // and its click action is rebuilt if that state holder changes.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(
                    selected = firstToggleState.value,
                    onClick = remember(firstToggleState) { StateResetAction(firstToggleState, 16) },
                    label = ReminderSheetLabels.dateReminderLabel,
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = ColorTokens.lightInverseSurface.copy(alpha = 0.18f),
                    ),
                )
                FilterChip(
                    selected = secondToggleState.value,
                    onClick = remember(secondToggleState) { StateResetAction(secondToggleState, 17) },
                    label = ReminderSheetLabels.timeReminderLabel,
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = ColorTokens.red.copy(alpha = 0.15f),
                    ),
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Cancel and confirm each take weight(1f), so they split the row equally after the
                // 10.dp gap.
                OutlinedButton(
                    shape = RoundedCornerShape(14.dp),
                    modifier = Modifier.weight(1f),
                    onClick = remember { StateResetAction(onDismiss, 18) },
                    content = ReminderSheetLabels.cancelButtonLabel,
                )
                // The container uses the theme color from LocalThemeColor at 90% alpha, the same
                // source that colors the cursor and the date icon.
                Button(
                    shape = RoundedCornerShape(14.dp),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LocalThemeColor.current.copy(alpha = 0.9f),
                    ),
                    onClick = remember(
                        dateTextState,
                        timeTextState,
                        contentState,
                        flashItem,
                        onSave,
                        firstToggleState,
                        secondToggleState,
                    ) {
                        // The task reads and writes these states through its untyped slots.
                        @Suppress("UNCHECKED_CAST") val dateTextState = dateTextState as MutableState<Any?>
                        // The casts change only the static type. The same state objects created by
                        // the caller reach BackgroundTask.
                        @Suppress("UNCHECKED_CAST") val timeTextState = timeTextState as MutableState<Any?>
                        @Suppress("UNCHECKED_CAST") val contentState = contentState as MutableState<Any?>
                        @Suppress("UNCHECKED_CAST") val firstToggleState = firstToggleState as MutableState<Any?>
                        @Suppress("UNCHECKED_CAST") val secondToggleState = secondToggleState as MutableState<Any?>
                        @Suppress("UNCHECKED_CAST") val onDismiss = onDismiss as MutableState<Any?>
                        // The task is built once per change of the remember keys, not once per
                        // click, so repeated taps invoke the same BackgroundTask instance.
                        val task = BackgroundTask(
                            onSave,
                            flashItem,
                            dateTextState,
                            timeTextState,
                            contentState,
                            firstToggleState,
                            secondToggleState,
                            onDismiss,
                        )
                        // Wrapping the task in a plain lambda gives onClick the () -> Unit type it
                        // needs. Because the task holds the state objects and not their values,
                        // edits made after it was built are still visible when a click runs it.
                        val action: () -> Unit = { task() }
                        // This lambda is the value of the remember block, and it is what the
                        // button calls on each click.
                        action
                    },
                    content = ReminderSheetLabels.confirmButtonLabel,
                )
            }
        }
    }
}
