/*
 * Renders every entry of an enum as a clickable row in a column spaced 6.dp apart. The entry equal
 * to selectedValue gets a tinted background, a check icon and a colored label. Clicking a row only
 * reports the entry through onItemClick, and the class keeps no state of its own. The highlight
 * therefore moves only when an instance with another selectedValue is rendered. Each row shows
 * label(item) and, when subtitle yields text, a smaller dimmed line below it.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.enums.EnumEntries

/**
 * 文件作用：可选择条目列表的 Composable 组件。
 * 将一组枚举项渲染为可点击的行，选中项使用高亮背景并显示勾选图标，
 * 每项显示标题和可选的副标题文本。
 */
class SelectableItemList(
    val items: EnumEntries<*>,
    val selectedValue: Enum<*>,
    val selectedColor: Color,
    val onItemClick: (Enum<*>) -> Unit,
    val label: (Enum<*>) -> String,
    val subtitle: ((Enum<*>) -> String?)?
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            for (item in items) {
                // If selectedValue is not among items, no row is highlighted.
                val isSelected = item == selectedValue
                // Clip comes before background so the fill gets rounded corners. Clickable comes
                // before padding so the whole row, including its 14.dp and 12.dp insets, responds
                // to taps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            if (isSelected) selectedColor.copy(alpha = 0.1f)
                            else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
                        )
                        .clickable { onItemClick(item) }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 20.dp box stays even when empty, so labels line up whether or not the
                    // check is shown.
                    Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                        if (isSelected) {
                            Icon(
                                Icons.Rounded.Check,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = selectedColor
                            )
                        }
                    }
                    // With weight(1f) the text column takes the row width left after the 20.dp box
                    // and the 12.dp gap.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = label(item),
                            color = if (isSelected) selectedColor else MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // The subtitle line is skipped both when subtitle itself is null and when
                        // it returns null for this entry.
                        val subtitleText = subtitle?.invoke(item)
                        if (subtitleText != null) {
                            Text(
                                text = subtitleText,
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}
