package app.notes.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audio.AudioNoteUtils
import app.audio.AudioPlayer
import app.flash.ui.BarChartDrawer
import app.flash.ui.ResourceDisposer
import app.flash.ui.TextFormatting
import app.flash.ui.TodoManager
import app.flash.ui.tickProgress
import app.sync2.NotesViewModel
import app.theme.tokens.ColorTokens
import app.theme.tokens.FilledTextFieldDefaults.defaultStyle as LocalAccentColor
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import com.ralvavo.data.model.ItemStatus

/**
 * One item of the timeline as FlashItemCell places it: a card with the text, its tags and flags,
 * a todo's check circle (two taps through [todoManager] complete it) and its subtasks, and the
 * time below unless the next row is grouped with this one. [onClick] and [onLongClick] carry the
 * cell's open/select logic; [onToggle] is the check circle; [onChildToggle] gets a subtask and the
 * checked state it should take. An audio note has a play button, and while it plays its bars
 * fill. What the home's search query finds is marked in the title and the text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FlashItemRow(
    item: FlashItem,
    timeLabel: String,
    showTime: Boolean,
    isFuture: Boolean,
    joinedAbove: Boolean,
    joinedBelow: Boolean,
    selectionMode: Boolean,
    selected: Boolean,
    todoManager: TodoManager,
    children: List<Any>,
    onChildToggle: (FlashItem, Any) -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onToggle: () -> Unit,
) {
    // The accent tints the selection background, the check circles, the play button, the flags and
    // the search highlight.
    val accent = LocalAccentColor.current
    val colors = MaterialTheme.colorScheme
    // Rows grouped with a neighbour get small corners on that side.
    val shape = RoundedCornerShape(
        topStart = if (joinedAbove) 4.dp else 14.dp, topEnd = if (joinedAbove) 4.dp else 14.dp,
        bottomStart = if (joinedBelow) 4.dp else 14.dp, bottomEnd = if (joinedBelow) 4.dp else 14.dp,
    )
    val isTodo = item.type == FlashType.TODO
    val done = item.status == ItemStatus.COMPLETED || todoManager.completed[item.id] == true
    // A true pending entry colours the circle with the accent and adds the second-tap hint below
    // the text.
    val pending = todoManager.pending[item.id] == true
    val context = LocalContext.current
    // While the home is searched, what the query finds is marked in the row's text.
    val query by viewModel<NotesViewModel>(context as ComponentActivity).searchQuery.collectAsState()
    val found = accent.copy(alpha = 0.3f)
    // Each row gets its own player, kept across recompositions of that row only.
    val player = remember { AudioPlayer(context) }
    // A null value means idle. Any non-null value switches the icon to stop and shows
    // PlaybackBars.
    val playing = remember { mutableStateOf<String?>(null) }
    // The outer padding sits outside the clip, so the gap to the screen edge is neither painted
    // nor tappable. The inner padding comes after the clickable, so the whole card reacts to taps.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp).clip(shape)
            .background(if (selected) accent.copy(alpha = 0.16f) else colors.surfaceVariant.copy(alpha = 0.6f))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            if (selectionMode) {
                Icon(
                    if (selected) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                    if (selected) "已选中" else "未选中",
                    Modifier.size(20.dp),
                    tint = if (selected) accent else colors.onSurfaceVariant,
                )
            }
            if (isTodo) {
                // The circle's own click is disabled in selection mode, leaving the card's click
                // to select the row.
                Icon(
                    if (done) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                    if (done) "已完成" else "完成",
                    Modifier.size(22.dp).clip(RoundedCornerShape(11.dp)).clickable(enabled = !selectionMode, onClick = onToggle),
                    tint = if (pending || done) accent else colors.onSurfaceVariant,
                )
            }
            // An audio note plays and stops from its row (AudioPlayToggle); leaving stops it.
            if (AudioNoteUtils.firstAudioUrl(item.content) != null) {
                // Because the effect sits inside the audio check and is keyed on a player that
                // never changes, ResourceDisposer's cleanup runs when the row leaves composition
                // or its content loses its audio URL.
                DisposableEffect(player) { ResourceDisposer(player, 0) }
                // The icon and its description follow playing only. A fresh AudioPlayToggle is
                // built on each click and applied to the item.
                Icon(
                    if (playing.value != null) Icons.Rounded.Stop else Icons.Rounded.PlayArrow,
                    if (playing.value != null) "停止播放" else "播放录音",
                    Modifier.size(22.dp).clip(RoundedCornerShape(11.dp)).clickable(enabled = !selectionMode) { AudioPlayToggle(player, playing, 0)(item) },
                    tint = accent,
                )
            }
            // The weighted text column takes the leftover width, so the pin and favourite icons
            // end up at the row's right edge.
            Column(Modifier.weight(1f)) {
                if (item.title.isNotBlank()) {
                    // The title is highlighted as plain text, without inline markdown formatting.
                    Text(TextFormatting.highlight(AnnotatedString(item.title), query, found), color = colors.onSurface, style = MaterialTheme.typography.titleSmall)
                }
                // The content is formatted first and then highlighted, so matches are found in the
                // text with markers removed: "**cat**" shows "cat", and the query "cat" marks
                // characters 0 to 3.
                Text(
                    TextFormatting.highlight(TextFormatting.format(item.content), query, found),
                    color = if (done) colors.onSurfaceVariant else colors.onSurface,
                    style = MaterialTheme.typography.bodyMedium.copy(textDecoration = if (done) TextDecoration.LineThrough else null),
                )
                // PlaybackBars keeps its state only while shown, so each new playback starts its
                // progress from 0.
                if (playing.value != null) PlaybackBars(player, accent)
                if (pending) {
                    Text("再点一次完成", color = accent, style = MaterialTheme.typography.labelSmall)
                }
            }
            if (item.isPinned) Icon(Icons.Filled.PushPin, "已置顶", Modifier.size(14.dp), tint = accent)
            if (item.isFavorite) Icon(Icons.Filled.Favorite, "已收藏", Modifier.size(14.dp), tint = ColorTokens.red)
        }
        // Subtasks: one tap checks or unchecks each.
        for (child in children.filterIsInstance<FlashItem>()) {
            val childDone = child.status == ItemStatus.COMPLETED
            // Only FlashItem children are drawn, and a tap reports the opposite of the current
            // state.
            Row(
                Modifier.fillMaxWidth().padding(start = 30.dp, top = 4.dp).clickable { onChildToggle(child, !childDone) },
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no description; the subtask text beside it carries the meaning.
                Icon(if (childDone) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked, null, Modifier.size(16.dp), tint = colors.onSurfaceVariant)
                Text(
                    child.content, color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall.copy(textDecoration = if (childDone) TextDecoration.LineThrough else null),
                )
            }
        }
        // An important item tagged work yields "重要" and "#work", joined by two spaces into one
        // label line.
        val flags = listOfNotNull("重要".takeIf { item.isImportant }, "紧急".takeIf { item.isUrgent }) + item.tags.map { "#$it" }
        if (flags.isNotEmpty()) {
            Text(flags.joinToString("  "), Modifier.padding(top = 4.dp), color = accent.copy(alpha = 0.8f), style = MaterialTheme.typography.labelSmall)
        }
        // The time line is skipped when the caller hides it, and future times are drawn in red.
        if (showTime) {
            Text(
                timeLabel, Modifier.padding(top = 4.dp),
                color = if (isFuture) ColorTokens.red.copy(alpha = 0.8f) else colors.onSurfaceVariant.copy(alpha = 0.6f),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * A playing recording as played and unplayed bars (BarChartDrawer): tickProgress counts the time
 * against the player's duration while the bars show. With no levels kept for a recording, every
 * bar stands at full height.
 */
@Composable
private fun PlaybackBars(player: AudioPlayer, color: Color) {
    // The running flag, elapsed count and progress are handed to tickProgress, which updates them
    // as playback advances.
    val running = remember { mutableStateOf(true) }
    val elapsed = remember { mutableIntStateOf(0) }
    val progress = remember { mutableFloatStateOf(0f) }
    // Thirty bars, all at full height, since no levels are kept for a recording.
    val fractions = remember { ArrayList(List(30) { 1f }) }
    // The effect is keyed on the player, so it starts once per showing. A player without a
    // MediaPlayer yields a duration of 0.
    LaunchedEffect(player) { tickProgress(player.mediaPlayer?.duration?.toLong() ?: 0L, running, elapsed, progress) }
    // Reading progress here in composition recomposes PlaybackBars on each tick, so the bars and
    // the reported progress stay current.
    Canvas(
        Modifier.fillMaxWidth().padding(top = 6.dp).height(16.dp).semantics {
            contentDescription = "录音进度"
            // Accessibility services get the same 0..1 progress the bars draw.
            progressBarRangeInfo = ProgressBarRangeInfo(progress.floatValue, 0f..1f)
        },
        BarChartDrawer(3.dp, 2.dp, fractions.size, fractions, progress.floatValue, color),
    )
}
