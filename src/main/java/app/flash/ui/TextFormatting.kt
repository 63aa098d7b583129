package app.flash.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/** Inline markdown of a paragraph as styled text: the markers are dropped, their styles kept. */
object TextFormatting {
    private val inline = Regex("""\*\*(.+?)\*\*|~~(.+?)~~|`([^`]+)`|\*(.+?)\*""")

    fun format(text: String): AnnotatedString = buildAnnotatedString {
        var at = 0
        for (m in inline.findAll(text)) {
            append(text.substring(at, m.range.first))
            val (bold, strike, code, italic) = m.destructured
            val style = when {
                bold.isNotEmpty() -> SpanStyle(fontWeight = FontWeight.Bold)
                strike.isNotEmpty() -> SpanStyle(textDecoration = TextDecoration.LineThrough)
                code.isNotEmpty() -> SpanStyle(fontFamily = FontFamily.Monospace)
                else -> SpanStyle(fontStyle = FontStyle.Italic)
            }
            withStyle(style) { append(bold + strike + code + italic) }
            at = m.range.last + 1
        }
        append(text.substring(at))
    }
}
