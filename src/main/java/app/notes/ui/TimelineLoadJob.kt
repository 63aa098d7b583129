/*
 * Wires pointer input for the timeline and offers two lookups over FlashItem lists. For each
 * gesture, run builds a FlashSelectionSyncJob from the stored view configuration, haptics, list
 * state, items and callback state. The companion helpers map an id or a pixel position back to an
 * item.
 */
package app.notes.ui

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ViewConfiguration
import com.ralvavo.data.model.FlashItem

/**
 * 时间轴的指针输入处理:在指针输入作用域中运行 [FlashSelectionSyncJob]。
 */
class TimelineLoadJob(private val context: ViewConfiguration, private val loadedIds: MutableState<(FlashItem) -> Unit>, private val items: List<FlashItem>, private val repository: HapticFeedback, private val timeline: LazyListState) {
  suspend fun run(scaler: PointerInputScope) {
    // awaitEachGesture repeats its block for every gesture until the pointer input coroutine is
    // cancelled, so run does not return on its own.
    scaler.awaitEachGesture { FlashSelectionSyncJob(context, repository, timeline, items, loadedIds) }
  }

  companion object {
    /**
     * 在 Flash item 列表中按 id 查找 0-based 位置(未命中返回 -1)。
     */
    public fun indexOfItem(id: String?, items: List<FlashItem>): Int {
      // Returns the first match, so a duplicated id reports its earliest position; an empty list
      // gives -1.
      var i = 0
      for (item in items) {
        if (item.id == id) {
          return i
        }

        ++i
      }

      return -1
    }

    /**
     * 在可见的 "timeline" 行中查找覆盖位置 [markerMinutes] 的那一行,
     * 再按该行的 key 在 [items] 中找到对应 item(未命中返回 null)。
     */
    public fun findItemAtTime(timeline: LazyListState, items: List<FlashItem>, markerMinutes: Float): FlashItem? {
        var hit: LazyListItemInfo? = null
        val entries = timeline.layoutInfo.visibleItemsInfo.iterator()

        while (entries.hasNext()) {
          val entry = entries.next()
          // markerMinutes is compared with offset and size in pixels along the list axis, as a
          // half-open range: a row at offset 100 with size 50 covers 100 up to but not including
          // 150.
          if (entry.contentType == "timeline" && markerMinutes >= entry.offset && markerMinutes < entry.offset + entry.size) {
            hit = entry
            break
          }
        }

        if (hit == null) {
          return null
        } else {
          // A key that is not a String ends the lookup with null.
          val hitId: String = hit.key as? String ?: return null
          return items.find { it.id == hitId }
        }
    }
  }
}
