/*
 * Builds a full-screen Compose editor that creates or edits one FlashItem as a to-do, keeping
 * every field in local state until the check button hands the values to a callback. renderEditor
 * fills the title, description, tags, priority flags, due date, time and repeat from item, or
 * leaves them blank when item is null. Most of that state is keyed on the item's id, so switching
 * items restarts the inputs. The check button calls onConfirm for an existing item or onAction for
 * a new one, then onSave. The description and repeat states are shared by reference with the panel
 * from detailPanel, and a set repeat locks the due-date picker.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.notes.ui.panel as TagPickerDialog
import app.theme.tokens.ColorTokens.darkOnSurface as ImportantColor
import app.theme.tokens.ColorTokens.red as UrgentColor
import app.theme.tokens.FilledTextFieldDefaults.defaultStyle as LocalAccentColor
import com.ralvavo.data.model.FlashItem
import java.text.SimpleDateFormat
import java.util.Locale

/** 待办编辑器配置 */
class TodoEditScreen(
    val item: FlashItem?,
    val onSave: () -> Unit,
    val onConfirm: (FlashItem, String, String, List<String>, Boolean, Boolean, String, String, RepeatConfig) -> Unit,
    val onAction: (String, String, List<String>, Boolean, Boolean, String, String, RepeatConfig) -> Unit,
    val allTags: List<String>,
    val currentTags: List<String>,
    val onDescriptionChange: (String) -> Unit,
    val onTagsChange: (String, List<String>) -> Unit,
    val onDueDateChange: (String?) -> Unit,
    val onRepeatChange: (String, RepeatConfig) -> Unit,
    /** The panel under "更多选项" (description, source note, subtasks, repeat) over the editor's description and repeat. */
    val detailPanel: (MutableState<String>, MutableState<RepeatConfig>) -> FlashDetailPanel,
) {

    /**
     * The states below hold the editor's working copy of every value; they reach the caller when
     * the check button passes them to onConfirm or onAction.
     */
    @Composable
    fun renderEditor() {
        // True whenever an item was passed in; it picks the screen title, which confirm callback
        // runs, and whether the time-details section is shown.
        val isEditing = item != null
        // 以当前编辑的 item id 作为状态的 key，切换 item 时重置输入
        val itemId = item?.id

        // Each remember(itemId) block runs its initializer once per item id, so later changes to
        // the same item's fields do not reach these inputs; with a null item every field starts
        // empty.
        val title = remember(itemId) { mutableStateOf(item?.content ?: "") }
        val descriptionMd = remember(itemId) { mutableStateOf(item?.description ?: "") }
        // Tags are kept as one comma-separated string, e.g. tags a and b become "a, b"; it is
        // split back into a list on confirm and for the tag picker.
        val tagsStr = remember(itemId) { mutableStateOf(item?.tags?.joinToString(", ") ?: "") }
        val tagInputVal = remember(itemId) { mutableStateOf("") }
        // Missing flags default to false, so a new to-do starts with neither priority chip
        // selected.
        val isImportant = remember(itemId) { mutableStateOf(item?.isImportant ?: false) }
        val isUrgent = remember(itemId) { mutableStateOf(item?.isUrgent ?: false) }

        // 统一解析 dueDateRaw 一次
        val rawDueDate = item?.dueDateRaw
        // This parse runs on every recomposition, but its results only matter the first time for
        // each item id, when they fill applyDueDate and applyTime below.
        var initialDate = ""
        var initialTime = ""
        // A null or blank raw value leaves both date and time empty, which the date row shows as
        // its placeholder.
        if (rawDueDate != null && !rawDueDate.isBlank()) {
            val dueMillis = item?.dueDate
            val hasTime = item?.hasTime == true
            // 带时区的日期按本地时间格式化
            val hasZone = rawDueDate.contains('Z') || "[+-]\\d{2}:\\d{2}$".toPattern().matcher(rawDueDate).find()
            // Zoned values are shown from the epoch millis in the device's default time zone, so
            // the date can differ from the one written in the raw string; a missing or
            // non-positive millis value also falls back to slicing.
            if (hasZone && dueMillis != null && dueMillis > 0L) {
                initialDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dueMillis)
                // The time is kept only when the item says it has one, so a date-only item stays
                // without a time.
                initialTime = if (hasTime) SimpleDateFormat("HH:mm", Locale.getDefault()).format(dueMillis) else ""
            } else {
                // Slicing takes the first ten characters as a yyyy-MM-dd date; a string shorter
                // than ten characters yields no date at all.
                initialDate = if (rawDueDate.length >= 10) rawDueDate.substring(0, 10) else ""
                // A space wins over T as the date-time separator; with neither, no time is read.
                val separator = when {
                    rawDueDate.contains(' ') -> ' '
                    rawDueDate.contains('T') -> 'T'
                    else -> null
                }
                // Takes up to five characters after the first separator, e.g. a string shaped
                // "yyyy-MM-dd HH:mm:ss" gives "HH:mm".
                val timePart = if (hasTime && separator != null) rawDueDate.substringAfter(separator).take(5) else ""
                // Anything not exactly five characters long is dropped, so an unpadded hour such
                // as 9:30 yields no time.
                initialTime = if (timePart.length == 5) timePart else ""
            }
        }
        // Date and time are held as strings (yyyy-MM-dd and HH:mm when filled here), and an empty
        // string means unset; the check button passes them on as they are.
        val applyDueDate = remember(itemId) { mutableStateOf(initialDate) }
        val applyTime = remember(itemId) { mutableStateOf(initialTime) }
        // Picker visibility is remembered without a key, so an open picker stays open if the item
        // changes.
        val showDatePicker = remember { mutableStateOf(false) }
        val showTimePicker = remember { mutableStateOf(false) }
        // Missing repeat fields default to type "none", interval 1 and no days; any type other
        // than "none" locks the date row and opens the more-options section.
        val hasRepeat = remember(itemId) { mutableStateOf(RepeatConfig(item?.repeatType ?: "none", item?.repeatInterval ?: 1, item?.repeatDays ?: "")) }

        // The accent colour tints the check icon, both text cursors and the tag-picker button, and
        // is passed to the tag picker dialog.
        val accentColor = LocalAccentColor.current

        // ========= 主入口 =========
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding()
        ) {
            // A fixed top bar sits above a scrolling body; the inset padding on the outer Box
            // keeps both clear of the system bars and the keyboard.
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Back only calls onSave and passes none of the fields. Only what the detail
                    // panel saves at once (subtasks) leaves this screen this way.
                    IconButton(onClick = onSave) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                    // The heading depends only on whether an item was passed, not on whether its
                    // content is empty.
                    Text(
                        if (isEditing) "编辑待办" else "新建待办",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // Tags are normalised here, e.g. "work, , home," becomes [work, home], while
                    // title and description go out untrimmed; onSave runs after whichever data
                    // callback fires.
                    IconButton(onClick = {
                        val tags = tagsStr.value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                        if (isEditing && item != null) {
                            // Editing hands the original item back together with the edited
                            // values.
                            onConfirm(item, title.value, descriptionMd.value, tags, isImportant.value, isUrgent.value, applyDueDate.value, applyTime.value, hasRepeat.value)
                        } else {
                            // A new to-do gets the same values, without an item.
                            onAction(title.value, descriptionMd.value, tags, isImportant.value, isUrgent.value, applyDueDate.value, applyTime.value, hasRepeat.value)
                        }
                        onSave()
                    }) {
                        Icon(Icons.Filled.Check, contentDescription = "保存", tint = accentColor)
                    }
                }

                // The whole form scrolls as one column, so the tag suggestions and the expanded
                // sections push the later fields down instead of overlaying them.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp)
                ) {
                    Spacer(Modifier.height(12.dp))
                    Text("内容", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(4.dp))
                    // The title field shows at most three lines but has no length limit; the
                    // placeholder is drawn only while the text is empty.
                    BasicTextField(
                        value = title.value,
                        onValueChange = { title.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                        maxLines = 3,
                        cursorBrush = SolidColor(accentColor),
                        decorationBox = { innerTextField ->
                            Box {
                                if (title.value.isEmpty()) {
                                    Text("待办内容", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                                }
                                innerTextField()
                            }
                        },
                    )
                    Spacer(Modifier.height(16.dp))

                    Text("标签", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(4.dp))
                    // tagsField keeps the cursor and selection as well as the text, while tagsStr
                    // holds just the text that confirm and the picker read; the handlers below
                    // write both, except the picker dialog, whose change reaches the field through
                    // the effect that follows.
                    val tagsField = remember(itemId) {
                        mutableStateOf(TextFieldValue(tagsStr.value, selection = TextRange(tagsStr.value.length)))
                    }
                    // 外部修改标签文本时同步输入框，光标置于末尾
                    LaunchedEffect(tagsStr.value) {
                        // Typing writes the same text to both states, so this check keeps the
                        // effect from moving the cursor while the user edits mid-string; outside
                        // writes such as the tag picker put the cursor at the end.
                        if (tagsField.value.text != tagsStr.value) {
                            tagsField.value = TextFieldValue(tagsStr.value, selection = TextRange(tagsStr.value.length))
                        }
                    }
                    val showTagPicker = remember { mutableStateOf(false) }
                    // Everything before the last comma counts as committed tags and the last piece
                    // is the one being typed, e.g. "work, ho" gives committed {work} and fragment
                    // "ho".
                    val tagParts = tagsField.value.text.split(",")
                    val tagList = tagParts.dropLast(1).map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                    // 自动补全：最后一个逗号后的片段
                    val lastFrag = tagParts.lastOrNull()?.trimStart() ?: ""
                    // Suggestions are case-insensitive substring matches against allTags, skip
                    // tags already committed and stop at six; a blank fragment, as right after a
                    // comma, gives none.
                    val suggestions = remember(lastFrag, allTags, tagList) {
                        if (lastFrag.isBlank()) emptyList()
                        else allTags.filter { it.contains(lastFrag, ignoreCase = true) && it !in tagList }.take(6)
                    }
                    // IntrinsicSize.Min makes the two square buttons match the text field's
                    // height, since each uses fillMaxHeight with a 1:1 aspect ratio.
                    Row(
                        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Single-line, so tags are separated by commas, not by new lines.
                        BasicTextField(
                            value = tagsField.value,
                            onValueChange = {
                                tagsField.value = it
                                tagsStr.value = it.text
                            },
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                            singleLine = true,
                            cursorBrush = SolidColor(accentColor),
                            decorationBox = { innerTextField ->
                                Box {
                                    if (tagsField.value.text.isEmpty()) {
                                        Text("添加标签", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                                    }
                                    innerTextField()
                                }
                            },
                        )
                        Spacer(Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                .clickable {
                                    // The slash button appends a comma and a space and puts the
                                    // cursor after them, starting a new empty fragment, which also
                                    // clears the suggestions.
                                    val newText = tagsField.value.text + ", "
                                    tagsField.value = TextFieldValue(newText, selection = TextRange(newText.length))
                                    tagsStr.value = newText
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "/",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                            )
                        }
                        Spacer(Modifier.width(6.dp))
                        // Opens the tag picker dialog below; its flag is remembered without a key.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(accentColor.copy(alpha = 0.1f))
                                .clickable { showTagPicker.value = true },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.Filled.LocalOffer, contentDescription = "选择标签", modifier = Modifier.size(20.dp), tint = accentColor)
                        }
                    }
                    // 建议列表展开后展示
                    AnimatedVisibility(
                        visible = suggestions.isNotEmpty(),
                        enter = expandVertically(tween(150)) + fadeIn(tween(150)),
                        exit = shrinkVertically(tween(120)) + fadeOut(tween(120)),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            suggestions.forEach { tag ->
                                Text(
                                    tag,
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(MaterialTheme.colorScheme.surfaceVariant)
                                        .clickable {
                                            // Picking a suggestion replaces the typed fragment:
                                            // committed tags are trimmed, empty ones dropped and
                                            // the chosen tag appended with a trailing comma, e.g.
                                            // "work, ho" plus home becomes "work, home, ".
                                            val newText = (tagParts.dropLast(1).map { it.trim() }.filter { it.isNotEmpty() } + tag).joinToString(", ") + ", "
                                            tagsField.value = TextFieldValue(newText, selection = TextRange(newText.length))
                                            tagsStr.value = newText
                                        }
                                        .padding(horizontal = 10.dp, vertical = 6.dp),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }
                    // The dialog is composed only while the flag is set, and its dismiss callback
                    // clears the flag.
                    if (showTagPicker.value) {
                        // Unlike tagList above, this set also takes the piece after the last
                        // comma, so a partly typed tag counts as selected.
                        val selectedTags = remember(tagsStr.value) {
                            tagsStr.value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                        }
                        // The toggle rebuilds tagsStr from the set in its order, with an added tag
                        // last, joined by comma and space with no trailing comma; the
                        // LaunchedEffect above then copies it into the field.
                        TagPickerDialog(
                            allTags,
                            selectedTags,
                            accentColor,
                            { tag -> tagsStr.value = (if (tag in selectedTags) selectedTags - tag else selectedTags + tag).joinToString(", ") },
                            { showTagPicker.value = false },
                        )
                    }

                    Spacer(Modifier.height(16.dp))
                    Text("优先级", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(8.dp))
                    // The two flags are independent, so a to-do can be important and urgent at
                    // once, or neither.
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        PriorityChip("重要", isImportant.value, ImportantColor) { isImportant.value = it }
                        PriorityChip("紧急", isUrgent.value, UrgentColor) { isUrgent.value = it }
                    }

                    Spacer(Modifier.height(16.dp))
                    Text("截止日期", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // 设置了重复时日期不可手动修改
                        val repeatNone = hasRepeat.value.repeatType == "none"
                        // With a repeat set the date row gets no click handler, so the picker
                        // cannot open; the date is dimmed and the clear link hidden, yet the
                        // stored date is kept and still sent on confirm.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                .then(if (repeatNone) Modifier.clickable { showDatePicker.value = true } else Modifier)
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Filled.DateRange, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            Spacer(Modifier.width(8.dp))
                            Text(
                                if (applyDueDate.value.isBlank()) "选择日期" else applyDueDate.value,
                                color = if (!applyDueDate.value.isBlank() && repeatNone) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            // Clearing the date also clears the time, so a time never stays behind
                            // without a date.
                            if (!applyDueDate.value.isBlank() && repeatNone) {
                                Spacer(Modifier.weight(1f))
                                Text(
                                    "清除",
                                    modifier = Modifier.clickable {
                                        applyDueDate.value = ""
                                        applyTime.value = ""
                                    },
                                    color = UrgentColor.copy(alpha = 0.7f),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                        // 未选日期时不能选时间
                        val noDate = applyDueDate.value.isBlank()
                        // The time box becomes clickable once a date exists; it does not check the
                        // repeat type, so it stays clickable while a repeat is set.
                        Row(
                            modifier = Modifier
                                .width(120.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                .then(if (!noDate) Modifier.clickable { showTimePicker.value = true } else Modifier)
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Filled.AccessTime, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            Spacer(Modifier.width(6.dp))
                            Text(
                                if (applyTime.value.isBlank()) "时间" else applyTime.value,
                                color = if (!applyTime.value.isBlank() && !noDate) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }

                    // The note shows for any repeat type other than "none", the same test that
                    // locks the date row above.
                    if (hasRepeat.value.repeatType != "none") {
                        Spacer(Modifier.height(10.dp))
                        Text("设置重复后日期自动管理", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    Spacer(Modifier.height(16.dp))

                    // ========= 可折叠表单 =========
                    val moreOpen = remember(itemId) {
                        // Starts expanded when there is a description, currentTags is non-empty or
                        // a repeat is set, checked once per item id; after that the header tap is
                        // what toggles it.
                        mutableStateOf(!descriptionMd.value.isBlank() || !currentTags.isEmpty() || hasRepeat.value.repeatType != "none")
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
                    ) {
                        // Tapping anywhere on the header row flips the section; the label on the
                        // right reads 收起 while open and 展开 while closed.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { moreOpen.value = !moreOpen.value }
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("更多选项", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                            Text(
                                if (moreOpen.value) "收起" else "展开",
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        AnimatedVisibility(
                            visible = moreOpen.value,
                            enter = expandVertically(tween(200)) + fadeIn(tween(200)),
                            exit = shrinkVertically(tween(150)) + fadeOut(tween(150)),
                        ) {
                            // The panel receives this screen's own MutableState objects, so a
                            // description or repeat change it makes shows here at once, locks or
                            // unlocks the date row, and is what confirm sends.
                            detailPanel(descriptionMd, hasRepeat).run { Content() }
                        }
                    }
                    Spacer(Modifier.height(32.dp))

                    // 时间详情入口
                    if (isEditing && item != null) {
                        // Remembered without a key and starts collapsed; the section only exists
                        // when editing an existing item.
                        val timeDetailsOpen = remember { mutableStateOf(false) }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { timeDetailsOpen.value = !timeDetailsOpen.value }
                                    .padding(horizontal = 14.dp, vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(Icons.Filled.DateRange, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                Spacer(Modifier.width(8.dp))
                                Text("时间详情", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                                Text(
                                    if (timeDetailsOpen.value) "收起" else "展开",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                            // The open flag is passed into TimeDetailsSection instead of wrapping
                            // it in AnimatedVisibility, so that composable decides what the
                            // collapsed state looks like.
                            TimeDetailsSection(item, timeDetailsOpen.value, null)
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }

        // Both pickers are composed after the outer Box, outside the scrolling column, so
        // scrolling does not move them.
        if (showDatePicker.value) {
            // The second argument writes the picked value straight into applyDueDate, and the
            // third hides the dialog.
            DueDatePickerDialog(
                applyDueDate.value,
                { applyDueDate.value = it },
                { showDatePicker.value = false },
            )
        }
        if (showTimePicker.value) {
            // Besides setting the time, this dialog gets a callback that empties it, the one path
            // on this screen that removes a time while keeping the date.
            DueTimePickerDialog(
                applyTime.value,
                { applyTime.value = it },
                { applyTime.value = "" },
                { showTimePicker.value = false },
            )
        }
    }

}
