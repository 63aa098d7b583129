/*
 * A single function class whose integer kind picks one of many small conversions. These include
 * task keys, regex group extraction, negated sort keys, offsets, and rendering editor blocks to
 * markdown or preview text. Each instance is fixed to one kind when it is built, so callers pass
 * it wherever a one-argument function is expected. Every branch casts its argument without
 * checking, so an input of the wrong type throws ClassCastException.
 */
package app.sync

import app.editor.AudioBlock
import app.editor.CalloutBlock
import app.editor.CodeBlock
import app.editor.DividerBlock
import app.editor.EditableItem
import app.editor.ImageBlock
import app.editor.PatternMatch
import app.editor.TableBlock
import app.editor.TextBlock
import app.theme.tokens.VisualMode
import app.markdown.ListIndexMapper
import app.flash.ui.TextMatch
import app.sync2.TimelinePosition
import com.ralvavo.data.model.FlashItem
import java.io.File

// Applies one of several mapping functions, chosen by [kind].
class FieldMapper(val kind: Int) : Function1<Any, Any?> {
    /**
     * Any kind not listed, negative or above 28, falls to the last branch, which expects a
     * TimelinePosition.
     */
    override operator fun invoke(p1: Any): Any? {
        return when (kind) {
            // Builds a key such as "note:42" from a task with entity type note and id 42.
            0 -> { val obj = p1 as SyncTask; "${obj.entityType}:${obj.entityId}" }
            1 -> (p1 as File).isFile
            // Returns null when the match has no first capturing group.
            2 -> (p1 as MatchResult).groupValues.getOrNull(1)
            3 -> (p1 as MatchResult).groupValues.getOrNull(1)
            4 -> !(p1 as String).startsWith("audio/")
            5 -> p1 as Int
            // Integer division truncates toward zero: 7 gives 3 and -7 gives -3.
            6 -> p1 as Int / (2)
            7 -> { val m = p1 as TextMatch; m.start }
            // Negated length: a 5-character match gives -5, which orders before -2 for a
            // 2-character match, so longer matches come first when ordering ascending.
            8 -> { val m = p1 as TextMatch; -(m.end - m.start) }
            // Kinds 9 and 10 only make calls for their effects and return Unit.
            9 -> {
                val d = p1 as m0.d_2
                m0.d_2.j(d, k0.t_2.c(0.22f, k0.t_2.d), j0.f_2.c(d.h()) / 2f, 0L, m0.h_2(0.6f, 0f, 0, 0, 30), 0, 108)
                Unit
            }
            10 -> {
                val d = p1 as m0.d_2
                val base = k0.t_2.d
                m0.d_2.j(d, k0.t_2.c(0.18f, base), j0.f_2.c(d.h()) / 2f, 0L, m0.h_2(0.6f, 0f, 0, 0, 30), 0, 108)
                val glow = k0.t_2.c(0.12f, base)
                m0.d_2.D(
                    d,
                    d1.a_2.i(
                        listOf(k0.t_2(glow), k0.t_2(k0.t_2.g)),
                        f3.a_2.g(j0.f_2.d(d.h()) * 0.35f, j0.f_2.b(d.h()) * 0.28f),
                        j0.f_2.c(d.h()) * 0.45f,
                        8,
                    ),
                    j0.f_2.c(d.h()) / 2f,
                    0L,
                    124,
                )
                Unit
            }
            // Negation overflows for Int.MIN_VALUE, which stays unchanged.
            11 -> -(p1 as Int)
            12 -> -(p1 as Int)
            // A row of a and b becomes "| a | b |".
            13 -> "| ${((p1 as List<*>).joinToString(" | "))} |"
            14 -> "> $p1"
            // Full markdown form. Code keeps its language tag even when blank, tables get no
            // separator row, and audio uses a fixed alt label.
            15 -> when (val b = p1 as EditableItem) {
                is TextBlock -> "${b.prefix}${b.text}"
                is CodeBlock -> "```${b.language}\n${b.code}\n```"
                is DividerBlock -> "---"
                is TableBlock -> b.rows.joinToString("\n") { "| ${it.joinToString(" | ")} |" }
                is AudioBlock -> "![录音](${b.path})"
                is ImageBlock -> "![${b.alt}](${b.path})"
                is CalloutBlock -> "> [!${b.type}] ${b.title}\n${b.content.lines().joinToString("\n") { "> $it" }}"
            }
            // Cleaner markdown form. A blank text block becomes empty, a table gets a header
            // separator, and a callout omits a blank title and blank content.
            16 -> when (val b = p1 as EditableItem) {
                is TextBlock -> if (b.text.isBlank() && b.prefix.isBlank()) "" else "${b.prefix}${b.text}"
                is CodeBlock -> "```${if (b.language.isNotBlank()) b.language else ""}\n${b.code}\n```"
                is DividerBlock -> "---"
                is TableBlock -> {
                    if (b.rows.isEmpty()) "" else {
                        // The widest row sets the column count, so every emitted row has that many
                        // cells, each taken through ListIndexMapper for its index.
                        val cols = b.rows.maxOf { it.size }
                        val sb = StringBuilder()
                        val header = b.rows.firstOrNull()
                        if (header != null) {
                            sb.append("| ")
                            sb.append((0 until cols).joinToString(" | ", transform = ListIndexMapper(1, header)))
                            sb.append(" |\n| ")
                            // With three columns this gives "------ | ------ | ------" between the
                            // outer pipes.
                            sb.append((0 until cols).joinToString(" | ") { "------" })
                            sb.append(" |")
                            for (row in b.rows.drop(1)) {
                                sb.append("\n| ")
                                sb.append((0 until cols).joinToString(" | ", transform = ListIndexMapper(2, row)))
                                sb.append(" |")
                            }
                        }
                        sb.toString()
                    }
                }
                is AudioBlock -> "![录音](${b.path})"
                is ImageBlock -> "![${b.alt}](${b.path})"
                is CalloutBlock -> { val sb = StringBuilder("> [!${b.type}]${if (b.title.isNotBlank()) " ${b.title}" else ""}"); if (b.content.isNotBlank()) b.content.split("\n").forEach { sb.append("\n> $it") }; sb.toString() }
            }
            17 -> "------"
            18 -> { val m = p1 as PatternMatch; m.start }
            19 -> { val m = p1 as PatternMatch; -(m.end - m.start) }
            20 -> { val item = p1 as FlashItem; d3.p_2.e1(item.tags) }
            21 -> -(p1 as Int)
            22 -> -(p1 as Int)
            // Preview text: table cells lose their outer pipes, and audio and image blocks become
            // fixed bracketed labels.
            23 -> when (val b = p1 as EditableItem) {
                is TextBlock -> "${b.prefix}${b.text}"
                is CodeBlock -> "```${b.language}\n${b.code}\n```"
                is DividerBlock -> "---"
                is TableBlock -> b.rows.joinToString("\n") { it.joinToString(" | ") }
                is AudioBlock -> "[语音]"
                is ImageBlock -> "[图片]"
                is CalloutBlock -> "> [!${b.type}] ${b.title}\n${b.content.lines().joinToString("\n") { "> $it" }}"
            }
            // Same cells as kind 13 but without the leading and trailing pipes.
            24 -> (p1 as List<*>).joinToString(" | ")
            25 -> "> $p1"
            26 -> { val item = p1 as FlashItem; d3.p_2.e1(item.tags) }
            28 -> (p1 as VisualMode).plainOffset
            27 -> (p1 as VisualMode).sourceOffset
            else -> { val l = p1 as TimelinePosition; l.eventDate }
        }
    }
}
