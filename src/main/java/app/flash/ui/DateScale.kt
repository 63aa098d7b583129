package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.notes.ui.CollapsibleController
import app.notes.ui.DispatchLauncher
import app.notes.ui.ListSectionContent
import com.ralvavo.data.model.FlashItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** The scale's position for the list row [index]: the entry of the row's date. */
fun positionAt(index: Int, positions: List<Float>): Float = positions[index.coerceIn(0, positions.lastIndex)]

/** After a tap: moves the scale to the tapped entry, then lets it follow the list again. */
suspend fun ScrollAnchor(animatable: Animatable<Float, AnimationVector1D>, index: Int, lock: MutableState<Boolean>) {
    try {
        animatable.animateTo(index.toFloat(), spring(1f, 400f))
    } finally {
        lock.value = false
    }
}

/**
 * The date scale beside the timeline: an entry for each date of [items] (rows of one day, as
 * [dayFormat] tells them apart), drawn by ChartCanvasDrawer with the axis on the left or the
 * right. A tap on a date or a drag that settles on one (ContentRevealCollector) scrolls the list
 * to that date's first row; scrolling the list moves the scale (collectLatestAnimator).
 */
@Composable
fun DateScale(items: List<FlashItem>, listState: LazyListState, dayFormat: SimpleDateFormat, isLeftAxis: Boolean) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val colors = MaterialTheme.colorScheme
    val groups = remember(items) {
        val labelFormat = SimpleDateFormat("M月d日", Locale.CHINA)
        val out = mutableListOf<DateGroup>()
        var day: String? = null
        items.forEachIndexed { index, item ->
            val date = Date(ListSectionContent.timeOf(item))
            if (dayFormat.format(date) != day) out += DateGroup(labelFormat.format(date), index, index)
            else out[out.lastIndex] = out.last().copy(lastIdx = index)
            day = dayFormat.format(date)
        }
        out.toList()
    }
    val count = groups.size
    // The offset runs from the first entry (0) to the last.
    val lastEntry = (count - 1).coerceAtLeast(0)
    val positions = remember(groups) { groups.flatMapIndexed { entry, group -> List(group.lastIdx - group.firstIdx + 1) { entry.toFloat() } } }
    val values = remember(groups) { groups.map { it.lastIdx - it.firstIdx + 1 } }
    val firstRows = remember(groups) { groups.map { it.firstIdx } }

    val offset = remember { Animatable(0f) }
    val locked = remember { mutableStateOf(false) }
    // A tapped date's rows glide to the top; a drag that settles brings them there at once.
    val onSelect = remember(listState, scope) { mutableStateOf<((Int, Boolean) -> Unit)?>(DispatchLauncher(scope, CollapsibleController(listState), 0)) }
    val positionsState = remember { mutableStateOf(emptyList<Float>()) }
    val maxOffset = remember { mutableStateOf(0f) }
    SideEffect {
        positionsState.value = positions
        maxOffset.value = lastEntry.toFloat()
    }
    val firstRow = remember { mutableStateOf(0) }
    val lastPositions = remember { mutableStateOf<List<Float>?>(null) }
    LaunchedEffect(listState) { snapshotFlow { listState.firstVisibleItemIndex }.collect { firstRow.value = it } }
    LaunchedEffect(Unit) { collectLatestAnimator(positionsState, firstRow, maxOffset, offset, locked, lastPositions) }

    val measurer = rememberTextMeasurer()
    val layouts = remember(groups, colors) {
        val selected = TextStyle(color = colors.onPrimary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
        val other = TextStyle(color = colors.onSurface, fontSize = 10.sp)
        groups.map { it.label }.distinct().associateWith { Pair(measurer.measure(it, selected), measurer.measure(it, other)) }
    }
    val gestures = ContentRevealCollector(
        count, onSelect.value, density, offset, lastEntry.toFloat(), context, scope, firstRows, locked, onSelect, exponentialDecay(),
    )
    Canvas(
        Modifier.fillMaxHeight().width(76.dp).semantics { contentDescription = "日期刻度" }.pointerInput(groups) { gestures(this) },
    ) {
        val position = offset.value
        val selected = position.roundToInt().coerceIn(0, lastEntry)
        ChartCanvasDrawer(
            count, density, isLeftAxis, position - selected, colors.outline, position, lastEntry.toFloat(),
            colors.primary, values, values.maxOrNull() ?: 1, groups, selected, layouts, colors.onSurface,
        )(this)
    }
}
