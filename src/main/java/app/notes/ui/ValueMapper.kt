/*
 * Provides a one-argument function whose behavior is fixed by kind. Each call dispatches on kind
 * and casts value to the type that branch expects, so a value of the wrong type fails the cast.
 * Kinds 14 to 17 return results built from new ValueMapper instances of kinds 18 to 20.
 */
package app.notes.ui

import app.sync2.InputStyle
import app.sync2.NoteDraft
import app.sync2.ThemeMode
import app.sync2.TimelineOrder
import com.ralvavo.data.model.FlashItem
import markup.MarkupConverter
import util.StateUtils
import java.io.File

/**
 * Small mapping functions selected by [kind]: labels, descriptions, markup rewrites and transition offsets.
 */
class ValueMapper(@JvmField val kind: Int) : p3.e_2 {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as TimelineOrder).label
            // Only OLDEST_FIRST gets a description. Every other order yields null.
            1 -> if ((value as TimelineOrder) == TimelineOrder.OLDEST_FIRST) "类似微信聊天，最新内容在底部" else null
            2 -> (value as ThemeMode).label
            3 -> (value as InputStyle).label
            // Ordinals 0 and 1 have descriptions, and any other ordinal throws H0.e_2.
            4 -> when ((value as InputStyle).ordinal) {
                0 -> "长按扇形菜单选择录入方式"
                1 -> "底部常驻输入栏，类似微信"
                else -> throw H0.e_2()
            }
            5 -> (value as File).isFile
            6 -> (value as NoteDraft).label
            7 -> StateUtils.displayText(value as FlashItem)
            8 -> StateUtils.displayText(value as FlashItem)
            // Group 1 of the match is normalized as a color and group 2 is kept as the text,
            // giving "{color:" + color + "}" + text + "{/color}".
            9 -> {
                val match = value as x3.f_2
                "{color:" + MarkupConverter.normalizeColor(x3.k_2.R0(match.a()[1] as String).toString()) + "}" +
                    match.a()[2] + "{/color}"
            }
            10 -> {
                val match = value as x3.f_2
                val style = match.a()[1] as String
                val text = match.a()[2] as String
                val primary = MarkupConverter.colorPattern.a(style, 0)
                var color: String? = if (primary != null) primary.a()[1] as String? else null
                // colorPattern is tried first. fallbackColorPattern is used only when that finds
                // no match or its group 1 is null.
                if (primary == null || color == null) {
                    val fallback = MarkupConverter.fallbackColorPattern.a(style, 0)
                    color = if (fallback != null) fallback.a()[1] as String? else null
                }
                var normalized: String? = null
                if (color != null) {
                    normalized = MarkupConverter.normalizeColor(x3.k_2.R0(color).toString())
                }
                // With no color found, text "hi" becomes "==hi==". With a color, the color is
                // wrapped in braces after the opening "==".
                if (normalized != null) "=={" + normalized + "}" + text + "==" else "==" + text + "=="
            }
            11 -> "++" + (value as x3.f_2).a()[1] + "++"
            12 -> (value as x3.f_2).a()[1] as CharSequence
            13 -> c3.p_2.a
            // The inner mappers supply either the Int unchanged (kind 18) or minus a quarter of it
            // (kinds 19 and 20).
            14 -> o.z_2.e(ValueMapper(18))
            15 -> o.z_2.g(ValueMapper(19))
            16 -> o.z_2.e(ValueMapper(20))
            17 -> o.z_2.g(ValueMapper(18))
            18 -> value as Int
            // Integer division truncates, so 100 maps to -25 and 10 maps to -2.
            19 -> -(value as Int) / 4
            20 -> -(value as Int) / 4
            21 -> (value as w3.h_2).iterator()
            22 -> f.c_2.c.invoke()
            23 -> value
            24 -> value == null
            25 -> {
                var text = value as String
                // If x3.k_2.t0 holds, text shorter than 2 characters becomes two spaces and longer
                // text is kept. Otherwise two spaces are prefixed, so "a" becomes "  a".
                if (x3.k_2.t0(text)) {
                    if (text.length < 2) {
                        text = "  "
                    }
                } else {
                    text = "  " + text
                }
                text
            }
            26 -> d3.p_2.e1((value as FlashItem).tags)
            else -> {
                val entry = value as Map.Entry<*, *>
                entry.key.toString() + "(" + entry.value + ")"
            }
        }
    }
}
