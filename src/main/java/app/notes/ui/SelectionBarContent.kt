/*
 * Draws the bottom bar shown during selection mode, inside an AnimatedVisibility block, from two
 * shared MutableState holders: selectionState and selectedIds. The close button writes to both,
 * turning the mode off and emptying the set, while the count text reads the set. The select-all
 * button delegates to a ButtonActionHandler built from the pager state, the three lists and
 * selectedIds.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.foundation.pager.PagerState as CoroutineHandler
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flash.ui.ButtonActionHandler

/**
 * 选择模式的底部操作条内容:关闭按钮、已选数量和操作按钮。
 */
class SelectionBarContent(private val source: CoroutineHandler, private val options: List<*>, private val groups: List<*>, private val filters: List<*>, private val selectionState: MutableState<Boolean>, private val selectedIds: MutableState<Set<String>>) {
  @Composable
  public fun AnimatedVisibilityScope.Content() {
    Row(
      Modifier.fillMaxWidth().navigationBarsPadding().background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.95f)).padding(horizontal = 12.dp, vertical = 8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // 退出选择模式并清空已选
      val onClose = remember { { selectionState.value = false; selectedIds.value = emptySet() } }
      IconButton(onClick = onClose) {
        Icon(Icons.Default.Close, contentDescription = null)
      }
      // The text reads selectedIds.value during composition, so the count recomposes whenever the
      // set is replaced.
      Text("已选择 ${selectedIds.value.size} 项", Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
      // The handler is keyed on source, options, groups and filters. selectedIds is passed as the
      // MutableState itself and is not a key.
      val onAction = remember(source, options, groups, filters) { ButtonActionHandler(source, options, groups, filters, selectedIds, 5) }
      IconButton(onClick = onAction) {
        Icon(Icons.Default.SelectAll, contentDescription = "全选")
      }
    }
  }
}
