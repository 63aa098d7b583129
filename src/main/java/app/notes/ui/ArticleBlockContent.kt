/*
 * Renders a block-formatting panel in four labelled sections: paragraph type, list type, inline
 * style and color. The panel keeps no state of its own beyond scroll positions. Every show flag
 * only marks its chip as selected, and every click is passed up to a caller callback as an index,
 * a line prefix, a delimiter or a color name. The caller decides how to apply that value to the
 * text.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
// The panel's chips and swatches are the format bar's own: chip, colorSwatch and namedColors.
import app.notes.ui.chip as BlockTypeChip
import app.notes.ui.colorSwatch as StyleToggleChip
import app.notes.ui.namedColors as colorOptions

/**
 * 块格式工具面板内容：段落、列表、样式与颜色。
 */
@Composable
internal fun ArticleBlockContent(
    showBody: Boolean,
    contentColor: Color,
    onBodyClick: (Int) -> Unit,
    showTitle: Boolean,
    showSubtitle: Boolean,
    showSmallTitle: Boolean,
    showQuote: Boolean,
    onQuoteClick: (String) -> Unit,
    showUnorderedList: Boolean,
    showOrderedList: Boolean,
    showTaskList: Boolean,
    showBold: Boolean,
    onStyleClick: (String) -> Unit,
    showItalic: Boolean,
    showStrikethrough: Boolean,
    showHighlight: Boolean,
    showCode: Boolean,
    showLink: Boolean,
    onLinkClick: () -> Unit,
    onItemClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // The four section headers share this text style, so a change to one should be repeated
        // for the others.
        Text(
            text = "段落",
            modifier = Modifier.padding(bottom = 6.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium
        )
        // The five paragraph chips scroll sideways because they may not fit the width;
        // rememberScrollState keeps the offset across recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // onBodyClick receives a level index: 0 for body, 1 for title, 2 for subtitle and 3
            // for small title, and the caller maps each index to a block type.
            BlockTypeChip("正文", showBody, contentColor, onClick = { onBodyClick(0) })
            BlockTypeChip("标题", showTitle, contentColor, FontWeight.Bold, 16.sp, onClick = { onBodyClick(1) })
            BlockTypeChip("副标题", showSubtitle, contentColor, FontWeight.SemiBold, 14.sp, onClick = { onBodyClick(2) })
            BlockTypeChip("小标题", showSmallTitle, contentColor, FontWeight.Medium, onClick = { onBodyClick(3) })
            // Quote does not use onBodyClick; it shares onQuoteClick with the list chips and
            // passes its line prefix "> ".
            BlockTypeChip("引用", showQuote, contentColor, onClick = { onQuoteClick("> ") })
        }
        Spacer(Modifier.height(10.dp))

        Text(
            text = "列表",
            modifier = Modifier.padding(bottom = 6.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium
        )
        // Unlike the other chip rows, this row has no horizontal scroll, so its three chips must
        // fit the panel width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each list chip passes its line prefix. The task prefix "- [ ] " begins with the
            // unordered prefix "- ", so a caller telling them apart must compare whole strings.
            BlockTypeChip("无序列表", showUnorderedList, contentColor, onClick = { onQuoteClick("- ") })
            BlockTypeChip("有序列表", showOrderedList, contentColor, onClick = { onQuoteClick("1. ") })
            BlockTypeChip("任务列表", showTaskList, contentColor, onClick = { onQuoteClick("- [ ] ") })
        }
        Spacer(Modifier.height(10.dp))

        Text(
            text = "样式",
            modifier = Modifier.padding(bottom = 6.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each style chip passes its delimiter to onStyleClick: "**" for bold, "*" for italic,
            // "~~" for strikethrough, "==" for highlight and "`" for code. Because "*" is a prefix
            // of "**", matching by prefix would confuse italic with bold.
            StyleToggleChip(
                "B",
                fontWeight = FontWeight.Bold,
                selected = showBold,
                color = contentColor,
                onClick = { onStyleClick("**") }
            )
            StyleToggleChip(
                "I",
                italic = true,
                selected = showItalic,
                color = contentColor,
                onClick = { onStyleClick("*") }
            )
            StyleToggleChip(
                "S",
                strikethrough = true,
                selected = showStrikethrough,
                color = contentColor,
                onClick = { onStyleClick("~~") }
            )
            // The fixed tint is drawn at 15% alpha, so the text stays readable on top of it.
            StyleToggleChip(
                "高亮",
                background = Color(0xFFFFEB3B).copy(alpha = 0.15f),
                selected = showHighlight,
                color = contentColor,
                onClick = { onStyleClick("==") }
            )
            StyleToggleChip(
                "代码",
                monospace = true,
                selected = showCode,
                color = contentColor,
                onClick = { onStyleClick("`") }
            )
            // The link chip passes no delimiter; onLinkClick takes no argument, so building the
            // link is left to the caller.
            StyleToggleChip(
                "链接",
                underline = true,
                selected = showLink,
                color = contentColor,
                onClick = { onLinkClick() }
            )
        }
        Spacer(Modifier.height(10.dp))

        Text(
            text = "颜色",
            modifier = Modifier.padding(bottom = 6.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each entry is destructured into a name and a color, and onItemClick receives only
            // the name, never the Color value.
            for ((name, color) in colorOptions) {
                // The clip comes before background so that the fill is drawn as a circle. The 2dp
                // ring uses the surface color to set the swatch apart from the panel. Swatches
                // have no selected state and no content.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(color)
                        .border(2.dp, MaterialTheme.colorScheme.surface, CircleShape)
                        .clickable { onItemClick(name) },
                    contentAlignment = Alignment.Center
                ) {}
            }
        }
    }
}
