/*
 * Renders one of three callout-related UI fragments as a composable function object, and an
 * integer kind fixed at construction picks the fragment. Both the invoke argument and the stored
 * item are untyped and are cast inside each branch, so callers must pair each kind with the
 * matching item and argument types; a mismatch fails at the cast. The callout color passed in
 * tints text or icons in every branch.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.note.ui.theme.ImportantColor
import app.note.ui.theme.UrgentColor
import app.notes.ui.RepeatConfig
import com.ralvavo.data.model.FlashItem

/**
 * Composable content shared by three modes, selected by [kind]:
 *   - 0: decoration box of a callout title field; [item] is the CalloutBlock.
 *   - 1: badges and tags of a flash item inside a FlowRow; [item] is the FlashItem.
 *   - other: repeat summary shown inside AnimatedVisibility; [item] is the RepeatConfig.
 */
internal class FlashItemLambda(
    val kind: Int,        // 0 = title, 1 = row, 2 = repeat
    val p_calloutColor: Color,
    val item: Any?,
) : @Composable (Any) -> Unit {
    /**
     * Secondary constructor for the repeat summary: it fixes kind to 2, which reaches the else
     * branch of invoke.
     */
    constructor(p_calloutColor: Color, config: RepeatConfig) : this(2, p_calloutColor, config)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(arg: Any) {
        // Any kind other than 0 or 1 falls into the repeat branch, so only the values 0 and 1
        // select the other two modes.
        when (kind) {
            0 -> {
                // In title mode the argument is the text field's inner content lambda; it is cast
                // here and drawn last inside the Box.
                val inner = arg as (@Composable () -> Unit)
                Box(modifier = Modifier, contentAlignment = Alignment.c) {
                    val cb = item as CalloutBlock
                    // The block type stands in as a faint hint only while the title is empty; for
                    // example, type "note" shows "Note" at 40% alpha.
                    if (cb.title.isEmpty()) {
                        val txt = cb.type.replaceFirstChar { it.uppercase() }
                        Text(
                            txt,
                            color = p_calloutColor.copy(alpha = 0.4f),
                            style = MaterialTheme.typography.n.copy(fontWeight = FontWeight.h),
                        )
                    }
                    // Drawn after the hint so the field content stacks above it in the Box.
                    inner()
                }
            }
            // Row mode ignores the argument and emits up to four sibling Text elements, two flag
            // badges and two tags, for the parent layout to arrange.
            1 -> {
                val fi = item as FlashItem
                // Each badge uses its flag color at 12% alpha as a rounded background and the full
                // color for its label text.
                if (fi.isImportant) {
                    Text(
                        "重要",
                        modifier = Modifier
                            .background(ImportantColor.copy(alpha = 0.12f), RoundedCornerShape(3.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = ImportantColor,
                        style = MaterialTheme.typography.o.copy(fontSize = 10.sp),
                    )
                }
                if (fi.isUrgent) {
                    Text(
                        "紧急",
                        modifier = Modifier
                            .background(UrgentColor.copy(alpha = 0.12f), RoundedCornerShape(3.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = UrgentColor,
                        style = MaterialTheme.typography.o.copy(fontSize = 10.sp),
                    )
                }
                // Only the first two tags are shown; for example, tags [a, b, c] render "#a" and
                // "#b", and an empty list renders none.
                for (tag in fi.tags.take(2)) {
                    Text(
                        "#$tag",
                        color = p_calloutColor.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.o.copy(fontSize = 12.sp),
                    )
                }
            }
            else -> {
                Column {
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.m) {
                        Icon(imageVector = M.c_2.r(), contentDescription = null, modifier = Modifier.size(14.dp), tint = p_calloutColor.copy(alpha = 0.6f))
                        Spacer(Modifier.width(4.dp))
                        val rc = item as RepeatConfig
                        // Each frequency maps to a label, and an interval above 1 inserts the
                        // number: daily with interval 3 gives "每3天", while interval 1 or less
                        // gives "每天". Unknown frequencies get a fixed custom label.
                        val label = when (rc.frequency) {
                            "none" -> "不重复"
                            "daily" -> "每" + if (rc.interval > 1) "${rc.interval}天" else "天"
                            "weekly" -> {
                                // Index 0 is empty so weekday numbers 1 to 7 index the names
                                // directly.
                                val dn = listOf("", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
                                // Weekdays arrive as one comma-separated string, and blank or
                                // non-numeric tokens are dropped; for example, "1,,x,3" yields [1,
                                // 3].
                                val days = rc.weekDays.split(",").filter { token -> token.isNotBlank() }.mapNotNull { token -> token.toIntOrNull() }
                                // With days present they are listed after the interval part; for
                                // example, interval 2 and days [1, 3] give "每2周的周一、周三". With no
                                // usable days the plain weekly form is used.
                                if (days.isNotEmpty()) "每" + (if (rc.interval > 1) "${rc.interval}周的" else "周的") + days.joinToString("、") { d -> dn[d] }
                                else "每" + (if (rc.interval > 1) "${rc.interval}周" else "周")
                            }
                            "monthly" -> "每" + if (rc.interval > 1) "${rc.interval}月" else "月"
                            "yearly" -> "每" + if (rc.interval > 1) "${rc.interval}年" else "年"
                            else -> "自定义"
                        }
                        // The label color comes from the theme's color scheme, not from the
                        // callout color.
                        Text(label, color = MaterialTheme.colorScheme.s, style = MaterialTheme.typography.o)
                    }
                }
            }
        }
    }
}
