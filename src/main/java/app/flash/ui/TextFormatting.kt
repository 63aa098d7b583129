package app.flash.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.Color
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

    /**
     * [text] with each place [query] shows in it (ignoring case) marked in [color]; the matches
     * are put in order by ItemComparator. A blank query leaves the text as it is.
     */
    fun highlight(text: AnnotatedString, query: String, color: Color): AnnotatedString {
        val word = query.trim()
        if (word.isEmpty()) return text
        val matches = mutableListOf<TextMatch>()
        var at = text.text.indexOf(word, ignoreCase = true)
        while (at >= 0) {
            matches += TextMatch(at, at + word.length)
            at = text.text.indexOf(word, at + word.length, ignoreCase = true)
        }
        if (matches.isEmpty()) return text
        return buildAnnotatedString {
            append(text)
            for (match in matches.sortedWith(ItemComparator())) addStyle(SpanStyle(background = color), match.start, match.end)
        }
    }
}
