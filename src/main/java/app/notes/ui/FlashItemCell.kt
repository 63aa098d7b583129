/*
 * Renders one timeline row inside a lazy list. From the row index it inspects the neighbouring
 * entries in timelineItems and decides whether to show a date header, a "now" divider or tight
 * spacing. It then hands the item and those flags to FlashItemRow. Days are compared as strings
 * produced by the todayStart formatter, and timelineId is the cutoff between past and future
 * items. While dragState is set, taps and long presses go to onItemAction; otherwise they go to
 * onTap and onLongPress.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.flash.ui.TodoManager
import app.sync2.TimelineOrder
import app.theme.tokens.ColorTokens
import app.theme.tokens.FilledTextFieldDefaults.defaultStyle as LocalAccentColor
import com.ralvavo.data.model.FlashItem
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 时间轴列表中的一行:按需显示日期头和"现在"分隔线,然后是 item 本身。
 */
class FlashItemCell(private val items: List<FlashItem>, private val timelineItems: List<FlashItem>, private val timelineId: Long, private val todayStart: SimpleDateFormat, private val found: TimelineOrder, private val timeFormat: SimpleDateFormat, private val dragState: Boolean, private val selectedIds: Set<String>, private val group: TodoManager, private val filter: Map<String, List<Any>>, private val extraByItemId: (FlashItem, Any) -> Unit, private val onItemAction: (FlashItem) -> Unit, private val onTap: (FlashItem) -> Unit, private val onLongPress: (FlashItem) -> Unit, private val onToggle: (FlashItem) -> Unit, private val todayLabel: String, private val yesterdayLabel: String, private val tomorrowLabel: String) {
  @Composable
  public fun LazyItemScope.Content(index: Int) {
    // The item comes from items, but both neighbours come from timelineItems, so index must be
    // valid in both lists.
    val item = items.get(index)
    val itemTime = ListSectionContent.timeOf(item)
    val previousItem = if (index > 0) timelineItems.get(index - 1) else null
    val createdAtLabel = if (index < timelineItems.lastIndex) timelineItems.get(index + 1) else null
    // Two times count as the same day exactly when todayStart formats them to identical strings.
    val currentDate = todayStart.format(Date(itemTime))
    // 首项或与上一项不在同一天时显示日期头
    val currentTimelineDateWithYear = if (index == 0) true else currentDate != todayStart.format(Date(ListSectionContent.timeOf(timelineItems.get(index - 1))))
    // An item is future only when it is strictly after timelineId; a time equal to it counts as
    // past.
    val isFuture = itemTime > timelineId
    // 下一项与本项不在同一天
    val label = createdAtLabel != null && currentDate != todayStart.format(Date(ListSectionContent.timeOf(createdAtLabel)))
    // 本项与下一项之间跨过当前时间
    val crossesNowAfter = if (createdAtLabel != null) {
      val nextIsFuture = ListSectionContent.timeOf(createdAtLabel) > timelineId
      // With OLDEST_FIRST, a past item followed by a future one is a crossing; in the other order
      // the list runs the opposite way, so a future item followed by a past one is the crossing.
      if (found == TimelineOrder.OLDEST_FIRST) nextIsFuture && !isFuture else !nextIsFuture && isFuture
    } else false
    // 与下一项相隔不足 5 分钟且中间没有分隔
    val analyzer = createdAtLabel != null && !label && !crossesNowAfter && Math.abs(itemTime - ListSectionContent.timeOf(createdAtLabel)) < 300_000L
    // 本项之前要画"现在"分隔线
    val text = if (index > 0) {
      val previousIsFuture = ListSectionContent.timeOf(timelineItems.get(index - 1)) > timelineId
      // Example with OLDEST_FIRST: the previous item is past and this one is future, so the
      // divider is drawn above this row; in the other order it appears above the first past item
      // that follows future ones.
      if (found == TimelineOrder.OLDEST_FIRST) isFuture && !previousIsFuture else !isFuture && previousIsFuture
    } else false
    // 与上一项相隔不足 5 分钟且中间没有分隔
    val noteTimeLabel = previousItem != null && !currentTimelineDateWithYear && !text && Math.abs(itemTime - ListSectionContent.timeOf(previousItem)) < 300_000L
    // Example: items at 10:00 and 10:04 on the same day differ by 240000 ms, which is under
    // 300000, so analyzer is true and this row gets 2dp bottom padding instead of 12dp.
    Column(Modifier.padding(bottom = if (analyzer) 2.dp else 12.dp)) {
      if (currentTimelineDateWithYear) {
        Row(
          Modifier.padding(start = 12.dp, top = if (index == 0) 4.dp else 12.dp, bottom = 4.dp),
          horizontalArrangement = Arrangement.spacedBy(6.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // These labels match only if todayLabel, yesterdayLabel and tomorrowLabel were produced
          // with the same pattern as todayStart. A match yields text such as "今天 · " followed by
          // the formatted date.
          val dateLabel = if (currentDate == todayLabel) "今天" else if (currentDate == yesterdayLabel) "昨天" else if (currentDate == tomorrowLabel) "明天" else null
          val currentDate3 = if (dateLabel != null) "$dateLabel \u00B7 $currentDate" else currentDate
          Text(
            currentDate3,
            color = if (isFuture) ColorTokens.red.copy(alpha = 0.8f) else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelMedium
          )
          // A header for a future day is tinted red and also gets the "即将到来" badge.
          if (isFuture) {
            Text(
              "即将到来",
              Modifier.background(ColorTokens.red.copy(alpha = 0.12f), RoundedCornerShape(4.dp)).padding(horizontal = 4.dp, vertical = 1.dp),
              color = ColorTokens.red,
              style = MaterialTheme.typography.labelSmall
            )
          }
        }
      }
      if (text) {
        Row(
          Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
          horizontalArrangement = Arrangement.spacedBy(10.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The two gradients fade in toward the label from both ends, so the line is faintest at
          // the row edges.
          Spacer(Modifier.weight(1f).height(1.dp).background(Brush.horizontalGradient(listOf(Color.Transparent, LocalAccentColor.current.copy(alpha = 0.5f)))))
          Text("现在", color = LocalAccentColor.current.copy(alpha = 0.7f), style = MaterialTheme.typography.labelSmall)
          Spacer(Modifier.weight(1f).height(1.dp).background(Brush.horizontalGradient(listOf(LocalAccentColor.current.copy(alpha = 0.5f), Color.Transparent))))
        }
      }
      val timeLabel = timeFormat.format(Date(itemTime))
      val isSelected = selectedIds.contains(item.id)
      // Ids absent from filter get an empty list rather than null.
      val currentIndex = filter.get(item.id) ?: emptyList()
      // analyzer is passed both inverted and as is, and noteTimeLabel marks this row as close to
      // the one above it with no header or divider in between.
      FlashItemRow(
        item, timeLabel, !analyzer, isFuture, noteTimeLabel, analyzer, dragState, isSelected, group, currentIndex, extraByItemId,
        { if (dragState) onItemAction(item) else onTap(item) },
        { if (!dragState) onLongPress(item) else onItemAction(item) },
        { onToggle(item) }
      )
    }
  }
}
