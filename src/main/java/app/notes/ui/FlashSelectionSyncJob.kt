/*
 * Handles one drag-to-select gesture on the Flash list. The first press fixes an anchor item. Once
 * the finger passes the touch slop, each later move finds the item under the finger, so the
 * selection should cover the closed range between anchor and target. Only items entering or
 * leaving that range are passed to the callback in flashContextMenuState, once each. The loop ends
 * when the pointer lifts.
 */
package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.ViewConfiguration
import com.ralvavo.data.model.FlashItem

/**
 * Flash 页拖动选择同步。拖动超过触摸阈值后，把锚点与当前条目之间
 * 选择区间的增减变化逐条回调给选中切换回调。
 */
internal suspend fun AwaitPointerEventScope.FlashSelectionSyncJob(
    viewConfiguration: ViewConfiguration,
    haptics: HapticFeedback,
    listState: LazyListState,
    sortedItems: List<FlashItem>,
    flashContextMenuState: MutableState<(FlashItem) -> Unit>,
) {
    val stroke = awaitPointerEvent(PointerEventPass.Initial)
    val first = stroke.changes.firstOrNull() ?: return
    if (!first.pressed) return
    // If no item is found at the press position, or it is not in sortedItems, the gesture is
    // ignored.
    val anchor = TimelineLoadJob.findItemAtTime(listState, sortedItems, first.position.y) ?: return
    val anchorIdx = TimelineLoadJob.indexOfItem(anchor.id, sortedItems)
    if (anchorIdx < 0) return

    var moved = false
    var lastTargetId = ""
    var lastAppliedIds: Set<String> = emptySet()
    while (true) {
        val e = awaitPointerEvent(PointerEventPass.Initial)
        val s = e.changes.firstOrNull() ?: break
        if (!s.pressed) break
        val now = s.position
        // Below touchSlop nothing is consumed, so taps and small movements reach other handlers
        // unchanged.
        if (!moved && (now - first.position).getDistance() > viewConfiguration.touchSlop) {
            first.consume()
            moved = true
        }
        if (!moved) continue
        s.consume()
        val target = TimelineLoadJob.findItemAtTime(listState, sortedItems, now.y) ?: continue
        val targetIdx = TimelineLoadJob.indexOfItem(target.id, sortedItems)
        if (targetIdx < 0) continue
        if (target.id != lastTargetId) {
            // This gives one haptic tick per distinct row reached, not one per move event.
            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            lastTargetId = target.id
        }
        // 截取锚点与当前目标之间的闭区间
        val startIdx = minOf(anchorIdx, targetIdx)
        val endIdx = maxOf(anchorIdx, targetIdx)
        val desired = ((startIdx..endIdx).map { sortedItems[it].id }).toSet()
        // 增量应用：只对差量触发回调
        val toAdd = desired - lastAppliedIds
        for (id in toAdd) {
            sortedItems.firstOrNull { it.id == id }?.let(flashContextMenuState.value::invoke)
        }
        val toRemove = lastAppliedIds - desired
        for (id in toRemove) {
            sortedItems.firstOrNull { it.id == id }?.let(flashContextMenuState.value::invoke)
        }
        lastAppliedIds = desired
    }
}
