/*
 * Builds a detail panel for a flash item with three stacked sections: an editable description, a
 * subtask list with an add row, and a repeat selector. The panel keeps no state of its own. The
 * description text, the new subtask title and the repeat choice are MutableStates that the fields
 * write directly, while toggling, deleting and adding subtasks go out through callbacks. The
 * description also drives a derived link: when it holds a note_id tag, a clickable row passes the
 * extracted id to onDescriptionChange. The subtask section appears only for a parent with a
 * non-null parentItem.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.repeat.RepeatSelector
import app.ui.widgets.SubtaskCheckbox
import app.ui.widgets.rememberCheckState
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.ItemStatus

// ─── 闪念详情面板：描述 / 子任务 / 重复 ──────
class FlashDetailPanel(
    private val textColor: Color,
    private val descriptionState: MutableState<String>,
    private val onDescriptionChange: (String) -> Unit,
    private val isParent: Boolean,
    private val parentItem: FlashItem?,
    private val subtasks: List<FlashItem>,
    private val repeatMode: MutableState<RepeatConfig>,
    private val repeatSetting: MutableState<String>,
    private val onSubtaskToggle: (String, Boolean) -> Unit,
    private val onSubtaskDelete: (FlashItem) -> Unit,
    private val subtaskTitle: MutableState<String>,
    private val onAddSubtask: (FlashItem, String) -> Unit
) {
    /**
     * Content extends AnimatedVisibilityScope, so callers must invoke it where that scope is the
     * receiver, such as inside an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(modifier = Modifier.padding(horizontal = 14.dp).padding(bottom = 14.dp)) {
            Text(
                "描述",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(Modifier.height(4.dp))

            // Reading the state here subscribes the panel to it. Each keystroke writes
            // descriptionState in onValueChange, which recomposes the panel so the field shows the
            // new text.
            val description = descriptionState.value
            // The decorationBox draws only the bare inner field, so there is no placeholder.
            // maxLines caps the visible height at five lines.
            BasicTextField(
                value = description,
                onValueChange = { descriptionState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                maxLines = 5,
                cursorBrush = SolidColor(textColor),
                decorationBox = { innerTextField -> innerTextField() }
            )
            Spacer(Modifier.height(16.dp))

            // Extract note_id from description
            val noteId = remember(descriptionState.value) {
                if (descriptionState.value.isBlank()) null
                else {
                    // find() returns the first match, and the group stops at the first character
                    // that is not a letter, digit or hyphen. For example, "see note_id: ab-12.
                    // note_id:x9" gives "ab-12". When nothing matches, noteId is null and the link
                    // row is hidden.
                    val regex = java.util.regex.Pattern.compile("note_id:\\s*([a-zA-Z0-9-]+)")
                    val matcher = regex.matcher(descriptionState.value)
                    if (matcher.find()) matcher.group(1) else null
                }
            }

            // Link to the source note
            if (noteId != null) {
                // Inside this branch noteId is smart-cast to String. Tapping the row calls
                // onDescriptionChange with that id, not with the description text.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .clickable { onDescriptionChange(noteId) }
                        .padding(horizontal = 14.dp, vertical = 12.dp)
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.OpenInNew,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = textColor
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("打开来源笔记", color = textColor, style = MaterialTheme.typography.bodyMedium)
                }
                Spacer(Modifier.height(16.dp))
            }

            // 子任务（仅父任务）
            if (isParent && parentItem != null) {
                Text(
                    "子任务",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
                Spacer(Modifier.height(4.dp))
                // One check state is created for the whole list and handed to every
                // SubtaskCheckbox, together with onSubtaskToggle.
                val checkState = rememberCheckState()
                subtasks.forEach { sub ->
                    val isCompleted = sub.status == ItemStatus.COMPLETED
                    // The row sends the inverted status. For example, a completed subtask calls
                    // onSubtaskToggle(id, false). The displayed status changes only when the
                    // caller supplies updated subtasks.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { onSubtaskToggle(sub.id, !isCompleted) }
                            .padding(horizontal = 4.dp, vertical = 4.dp)
                    ) {
                        SubtaskCheckbox(sub.id, isCompleted, checkState, onSubtaskToggle)
                        Spacer(Modifier.width(8.dp))
                        // weight(1f) gives the text the leftover width, which keeps the delete
                        // icon at the right edge. Completed subtasks are drawn at 40% alpha with a
                        // strikethrough.
                        Text(
                            sub.content,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (isCompleted) 0.4f else 1.0f),
                            maxLines = 2,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                textDecoration = if (isCompleted) TextDecoration.LineThrough else TextDecoration.None
                            )
                        )
                        // The icon has its own clickable, so a tap on it calls onSubtaskDelete for
                        // this subtask. The clip before the clickable bounds the ripple to a
                        // circle.
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = "删除",
                            modifier = Modifier
                                .size(18.dp)
                                .clip(CircleShape)
                                .clickable { onSubtaskDelete(sub) },
                            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                        )
                    }
                }
                // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height.
                // fillMaxHeight then makes the field and the button equally tall, and
                // aspectRatio(1f) turns the button into a square of that height.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
                ) {
                    BasicTextField(
                        value = subtaskTitle.value,
                        onValueChange = { subtaskTitle.value = it },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(10.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                        singleLine = true,
                        cursorBrush = SolidColor(textColor),
                        decorationBox = { innerTextField -> innerTextField() }
                    )
                    Spacer(Modifier.width(6.dp))
                    // The button passes parentItem and the current subtaskTitle text as they
                    // stand. This panel does not reset subtaskTitle after the call.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(textColor.copy(alpha = 0.1f))
                            .clickable { onAddSubtask(parentItem, subtaskTitle.value) }
                    ) {
                        Icon(
                            Icons.Filled.Add,
                            contentDescription = "添加",
                            modifier = Modifier.size(20.dp),
                            tint = textColor
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
            }

            // 重复设置
            Text(
                "重复",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(Modifier.height(8.dp))
            // RepeatSelector receives the current config and writes the chosen one back into
            // repeatMode. That write recomposes this section with the new value.
            val repeat = repeatMode.value
            RepeatSelector(repeat, textColor) { repeatMode.value = it }
        }
    }
}
