package app.editor

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping

/** A match of one inline pattern over [start, end) of the text, with the span it becomes. */
class PatternMatch(val start: Int, val end: Int, val token: PositionedItem)

/** Text between matches, shown as it is. */
class PlainSpan(private val start: Int, val text: String) : PositionedItem() {
    override fun getPosition(): Int = start
}

/** A #tag: shown with its '#', coloured. [text] is the name without the '#'. */
class PlainSpanMarker(private val start: Int, val text: String) : PositionedItem() {
    override fun getPosition(): Int = start
}

/** Content between markers of [prefixLen] and [suffixLen] characters, shown in [style]. */
class StyledSpan(
    val startOffset: Int,
    val content: String,
    val style: SpanStyle,
    val prefixLen: Int,
    val suffixLen: Int,
) : PositionedItem() {
    override fun getPosition(): Int = startOffset
}

/** `[text](url)`, [fullLength] characters of source. */
class LinkSpan(val text: String, val url: String, val startOffset: Int, val fullLength: Int) : PositionedItem() {
    override fun getPosition(): Int = startOffset
}

/** Coloured content between an opening tag of [prefixLen] and a closing tag of [suffixLen] characters. */
class ColorSpan(
    val startOffset: Int,
    val content: String,
    val colorName: String,
    val prefixLen: Int,
    val suffixLen: Int,
) : PositionedItem() {
    override fun getPosition(): Int = startOffset
}

/** `[[slug]]` or `[[slug|text]]`, [fullLength] characters of source. */
class WikiSpan(val text: String, val slug: String, val startOffset: Int, val fullLength: Int) : PositionedItem() {
    override fun getPosition(): Int = startOffset
}

/**
 * Offsets between the source text and the styled text without its markers. [originalToTransformed]
 * holds the styled offset of every source offset (one more entry than the source has characters);
 * the way back is the first source offset that lands at or after the styled one.
 */
class MarkdownOffsetMapping : OffsetMapping {
    var originalToTransformed: IntArray = IntArray(1)
    var originalText: String = ""
    var transformedLength: Int = 0

    override fun originalToTransformed(offset: Int): Int =
        originalToTransformed[offset.coerceIn(0, originalToTransformed.size - 1)].coerceIn(0, transformedLength)

    override fun transformedToOriginal(offset: Int): Int {
        val index = originalToTransformed.indexOfFirst { it >= offset }
        return if (index < 0) originalText.length else index.coerceAtMost(originalText.length)
    }
}
