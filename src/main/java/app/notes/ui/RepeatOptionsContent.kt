/*
 * Renders the editing controls for a repeat rule, branching on kind. Kind 0 shows an interval row
 * ("每", a numeric field, a unit word); any other value shows seven weekday chips, plus a hint when
 * none is chosen. Both branches read from the given RepeatConfig and hand a modified copy back
 * through onConfigChange. Weekday choices travel as a comma-separated string of day numbers,
 * parsed again on every recomposition.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.tokens.ColorTokens.red as ErrorColor

/**
 * Keeps no state of its own, so the caller must store each emitted config and pass it back for an
 * edit to appear.
 */
@Composable
fun AnimatedVisibilityScope.RepeatOptionsContent(
    kind: Int,
    config: RepeatConfig,
    tint: Color,
    onConfigChange: (RepeatConfig) -> Unit,
) {
    when (kind) {
        0 -> {
            val t = MaterialTheme.typography
            val colors = MaterialTheme.colorScheme
            Column {
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("每", color = colors.onSurface, style = t.bodyMedium)
                    Spacer(Modifier.width(8.dp))
                    // Only text that parses as an Int is passed on. The field's value is always
                    // rebuilt from config, so an emptied or non-numeric entry snaps back to the
                    // current interval, while text such as "0" or "-2" parses and is passed on.
                    BasicTextField(
                        value = config.repeatInterval.toString(),
                        onValueChange = { text ->
                            text.toIntOrNull()?.let { onConfigChange(config.copy(repeatInterval = it)) }
                        },
                        modifier = Modifier
                            .width(56.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(colors.surfaceVariant)
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        textStyle = t.bodyMedium.copy(color = colors.onSurface, textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        cursorBrush = SolidColor(tint),
                    )
                    Spacer(Modifier.width(8.dp))
                    // The unit follows repeatType, and any other type leaves the unit blank.
                    Text(
                        when (config.repeatType) {
                            "daily" -> "天"; "weekly" -> "周"; "monthly" -> "月"; "yearly" -> "年"
                            else -> String()
                        },
                        color = colors.onSurface,
                        style = t.bodyMedium
                    )
                }
            }
        }

        else -> {
            // Monday-first labels mapped to day numbers 1 to 7, which are the values stored in
            // repeatDays.
            val days = listOf(1 to "一", 2 to "二", 3 to "三", 4 to "四", 5 to "五", 6 to "六", 7 to "日")
            // Blank pieces and non-numbers are dropped and duplicates merge, e.g. "1,3,,x,3" gives
            // {1, 3}; numbers outside 1..7 stay in the set without a chip.
            val selected =
                config.repeatDays.split(",").filter { it.isNotBlank() }.mapNotNull { it.toIntOrNull() }.toSet()
            Column {
                Spacer(Modifier.height(12.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    Arrangement.SpaceEvenly
                ) {
                    days.forEach { (day, label) ->
                        val sel = day in selected
                        // Selected chips get a background of the tint at 15% alpha and a tinted
                        // label, others the surface-variant pair.
                        Box(
                            Modifier
                                .size(38.dp)
                                .clip(CircleShape)
                                .background(
                                    if (sel) tint.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surfaceVariant,
                                )
                                .clickable {
                                    // Toggle this weekday in the stored comma-separated list
                                    val updated = if (sel) selected - day else selected + day
                                    // Sorting keeps the stored string canonical: from {3, 1},
                                    // tapping 2 writes "1,2,3" and tapping 3 writes "1"; any
                                    // out-of-range numbers are written back unchanged.
                                    onConfigChange(config.copy(repeatDays = updated.sorted().joinToString(",")))
                                },
                            Alignment.Center
                        ) {
                            Text(
                                label,
                                color = if (sel) tint else MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }
                }
                // The hint depends on the parsed set, so a stored value such as "9" suppresses it
                // even though no chip is lit.
                if (selected.isEmpty()) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "请选择至少一天",
                        color = ErrorColor.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
