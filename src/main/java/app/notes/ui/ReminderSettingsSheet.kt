/*
 * Renders a form for turning a batch of notes into to-do reminders. It has a single-line title
 * field, a date row and a time row, two toggle chips, and cancel and confirm buttons. Every value
 * is a MutableState owned by the caller, and the form only reads and writes those holders. Picking
 * a date or time happens elsewhere once dateVisibility or timeClickAction is raised. The time row
 * accepts taps only after a date is set, and clearing the date clears the time too. Confirm runs a
 * remembered BatchNoteReminderAction built from the same holders, while cancel only lowers
 * addNoteAction.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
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
import app.sync2.TodoViewModel
import kotlinx.coroutines.CoroutineScope
import app.theme.tokens.ColorTokens.red as AlertColor
import app.theme.tokens.ColorTokens.lightInverseSurface as AccentColor
import app.theme.tokens.ColorTokens.lightOutline as BorderColor
import app.theme.tokens.FilledTextFieldDefaults.defaultStyle as LocalThemeColor
import com.ralvavo.data.model.FlashItem

/**
 * Declared on ColumnScope, so it must be called from inside a caller's Column. All state arrives
 * hoisted, which lets the caller reset or inspect any field after the form is closed.
 */
@Composable
fun ColumnScope.ReminderSettingsSheet(
    title: MutableState<String>,
    dateVisibility: MutableState<Boolean>,
    dateText: MutableState<String>,
    timeText: MutableState<String>,
    timeClickAction: MutableState<Boolean>,
    dateReminderEnabled: MutableState<Boolean>,
    timeReminderEnabled: MutableState<Boolean>,
    notes: List<FlashItem>,
    repository: TodoViewModel,
    coroutineScope: CoroutineScope,
    addNoteAction: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
    selectionMode: MutableState<Boolean>,
    snackbar: SnackbarHostState,
) {
    // navigationBarsPadding keeps the bottom button row clear of the system navigation bar.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(AccentColor.copy(alpha = 0.14f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.NotificationsActive, null, Modifier.size(15.dp), tint = AccentColor)
            }
            Text("批量转提醒")
        }
        Text(
            "将已选笔记转换为待办提醒",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Each keystroke writes straight into title.value, so the caller's holder is always
        // current. The decorationBox only draws innerTextField, so there is no placeholder and an
        // empty title shows as an empty rounded box. singleLine stops Enter from inserting a
        // newline.
        BasicTextField(
            value = title.value,
            onValueChange = { title.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f))
                .border(1.dp, BorderColor.copy(alpha = 0.35f), RoundedCornerShape(14.dp))
                .padding(
                    horizontal = 14.dp,
                    vertical = 13.dp,
                ),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
            singleLine = true,
            cursorBrush = SolidColor(LocalThemeColor.current),
            decorationBox = { innerTextField -> innerTextField() },
        )
        // One shared date and time holder is shown here and passed once to the batch action, so a
        // single reminder moment applies to every note in the batch.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f))
                .border(1.dp, BorderColor.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                .padding(10.dp),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "统一提醒时间",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // weight(1f) gives the date row all the width left after the fixed 120dp time
                    // row. A tap anywhere on it only sets dateVisibility to true, and nothing in
                    // this form sets it back to false.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.65f))
                            .clickable { dateVisibility.value = true }
                            .padding(horizontal = 14.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.DateRange, null, Modifier.size(18.dp), tint = LocalThemeColor.current)
                        Spacer(Modifier.width(8.dp))
                        // isBlank treats empty and whitespace-only text alike. For example, a
                        // dateText of "  " still shows the muted placeholder rather than the
                        // spaces.
                        Text(
                            text = if (dateText.value.isBlank()) "选择日期" else dateText.value,
                            color = if (dateText.value.isBlank()) {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The clear label appears only when a date exists. The weighted Spacer
                        // before it pushes the label to the far end of the row.
                        if (!dateText.value.isBlank()) {
                            Spacer(Modifier.weight(1f))
                            Text(
                                text = "清除",
                                modifier = Modifier.clickable {
                                    // The time is cleared together with the date so that a time
                                    // never stays set without a date. This matches the time row,
                                    // which only accepts taps while dateText is non-blank.
                                    dateText.value = ""
                                    timeText.value = ""
                                },
                                color = AlertColor.copy(alpha = 0.78f),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    // The fixed 120dp width keeps the time row the same size whether it shows the
                    // placeholder or a chosen time.
                    Row(
                        modifier = Modifier
                            .width(120.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.65f))
                            // The time can only be picked once a date is set
                            .then(
                                if (!dateText.value.isBlank()) {
                                    // While no date is set, the plain Modifier branch adds no
                                    // click handling, so taps on the time row do nothing and show
                                    // no ripple.
                                    Modifier.clickable { timeClickAction.value = true }
                                } else {
                                    Modifier
                                },
                            )
                            .padding(horizontal = 14.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.AccessTime, null, Modifier.size(18.dp), tint = AccentColor)
                        Spacer(Modifier.width(6.dp))
                        // The same blank rule as the date row applies here: an empty or
                        // whitespace-only timeText shows the muted placeholder.
                        Text(
                            text = if (timeText.value.isBlank()) "时间" else timeText.value,
                            color = if (timeText.value.isBlank()) {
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
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The two chips flip their own flags independently, so both, either or neither may be
            // on when confirm is pressed.
            FilterChip(
                selected = dateReminderEnabled.value,
                onClick = { dateReminderEnabled.value = !dateReminderEnabled.value },
                label = ReminderSheetLabels.dateReminderLabel,
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = AccentColor.copy(alpha = 0.18f)),
            )
            FilterChip(
                selected = timeReminderEnabled.value,
                onClick = { timeReminderEnabled.value = !timeReminderEnabled.value },
                label = ReminderSheetLabels.timeReminderLabel,
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = AlertColor.copy(alpha = 0.15f)),
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Cancel only sets addNoteAction to false. It leaves title, date, time and both chips
            // untouched, so reopening the form with the same holders shows the earlier inputs.
            OutlinedButton(
                onClick = { addNoteAction.value = false },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                content = ReminderSheetLabels.cancelButtonLabel,
            )
            // The action is rebuilt only when notes, repository or coroutineScope change. The
            // other arguments are captured as they were at that time, so passing a different
            // MutableState or snackbar instance later does not reach the remembered action.
            val confirmAction = remember(notes, repository, coroutineScope) {
                // The action receives the state holders themselves rather than snapshots of their
                // values, along with selectedIds, selectionMode and addNoteAction, so it can write
                // back into the caller's state.
                BatchNoteReminderAction(
                    notes,
                    coroutineScope,
                    selectedIds,
                    dateText,
                    timeText,
                    repository,
                    title,
                    dateReminderEnabled,
                    timeReminderEnabled,
                    selectionMode,
                    addNoteAction,
                    snackbar,
                )
            }
            // confirmAction is passed straight through as onClick, so the same remembered instance
            // is invoked with no arguments on every tap, until notes, repository or coroutineScope
            // change.
            Button(
                onClick = confirmAction,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = LocalThemeColor.current.copy(alpha = 0.9f)),
                content = ReminderSheetLabels.confirmButtonLabel,
            )
        }
    }
}
