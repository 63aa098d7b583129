/*
 * Turns inline Markdown in editor text into styled display text with the markers hidden, and
 * records where each source offset lands in that display text. filter calls parseInline to split
 * the raw string into positioned tokens, then calls renderSpans to append them to an
 * AnnotatedString.Builder while it fills an offset array. Styled and colored tokens recurse
 * through parseInline on their inner content. Every renderSpans call shares the offset array and a
 * one-element display cursor, and writes them in source order. Link and wiki tokens also get URL
 * and WIKI string annotations over their shown text.
 */
package app.editor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * 将内联 Markdown 语法渲染为带样式文本的 [VisualTransformation]。
 *
 * 语法标记不会出现在显示文本中，
 * 原文与显示文本之间的偏移由 [MarkdownOffsetMapping] 换算。
 */
class MarkdownParser2 : VisualTransformation {

    /**
     * parseInline runs each pattern over the whole text. Where matches overlap, the earlier start
     * wins, then the longer match, and only equal start and length fall back to the order of the
     * loops there.
     */
    companion object {

        // ── Inline patterns ──

        val BOLD_ITALIC_PATTERN = Regex("(?<!\\*)\\*{3}(?!\\*)(.+?)(?<!\\*)\\*{3}(?!\\*)")
        /**
         * Has no lookarounds, so it also matches inside a triple-star run; for "***a***" it yields
         * 0..6, which loses to the longer bold-italic match 0..7.
         */
        val BOLD_PATTERN = Regex("\\*\\*(.+?)\\*\\*")
        /**
         * The lookarounds require each single '*' to have no neighbouring '*', so bold markers are
         * not read as italic.
         */
        val ITALIC_PATTERN = Regex("(?<!\\*)\\*(?!\\*)(.+?)(?<!\\*)\\*(?!\\*)")
        val STRIKETHROUGH_PATTERN = Regex("~~(.+?)~~")
        /**
         * The content cannot contain a backtick, so a code span ends at the first backtick after
         * the opening one.
         */
        val CODE_PATTERN = Regex("`([^`]+)`")
        val HIGHLIGHT_PATTERN = Regex("==(.+?)==")
        /**
         * The negative lookbehind skips a bracket that directly follows '!'.
         */
        val LINK_PATTERN = Regex("(?<!!)\\[([^\\]]+)\\]\\(([^)]+)\\)")
        /**
         * The "color:" part is optional in both tags, so "{red}x{/}" and "{color:red}x{/color}"
         * both match; group 1 is the color and group 2 is the content.
         */
        val COLORED_TEXT_PATTERN =
            Regex("\\{(?:color:)?([^}]+)\\}(.+?)\\{/(?:color)?\\}")
        /**
         * Group 1 is word characters only, so this form can never carry a '#'-prefixed color
         * value.
         */
        val TAG_PATTERN = Regex("@(\\w+)\\{([^}]+)\\}")
        /**
         * Group 1 is the slug, which has no ']' or '|'; the optional group 2 after '|' is the
         * shown alias.
         */
        val WIKI_LINK_PATTERN =
            Regex("\\[\\[([^\\]|]+)(?:\\|([^\\]]+))?\\]\\]")
        // # 后以字母、下划线或中文开头，后接字母数字、下划线、中文或连字符；
        // 前面不能紧跟单词字符。
        val HASHTAG_PATTERN =
            Regex("(?<!\\w)#([a-zA-Z\\u4e00-\\u9fff_][\\w\\u4e00-\\u9fff-]*)")
        /**
         * 命名颜色映射，用于 `{red}text{/}`、`{color:blue}text{/color}`
         * 与 `@red{text}` 等语法。
         */
        internal val NAMED_COLORS = mapOf(
            "red" to Color(0xFFEF5350),
            "orange" to Color(0xFFFFA726),
            "yellow" to Color(0xFFFFEE58),
            "green" to Color(0xFF66BB6A),
            "blue" to Color(0xFF42A5F5),
            "indigo" to Color(0xFF5C6BC0),
            "purple" to Color(0xFFAB47BC),
            "pink" to Color(0xFFEC407A),
            "gray" to Color(0xFF9E9E9E),
            "grey" to Color(0xFF9E9E9E),
            "cyan" to Color(0xFF26C6DA)
        )
    }

    /**
     * Used for links and wiki links, and as the fallback when a color name does not resolve; it
     * has the same value as the "blue" entry.
     */
    private val defaultColor = Color(0xFF42A5F5)

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        // Empty input is returned unchanged, so the code below always has at least one source
        // character.
        if (raw.length == 0) return TransformedText(text, OffsetMapping.Identity)

        // One slot per source offset, plus one for a caret after the last character; -1 marks a
        // slot not yet written.
        val size = raw.length + 1
        val map = IntArray(size) { -1 }
        val builder = AnnotatedString.Builder()
        // A single-element array, so nested renderSpans calls share and advance one display
        // cursor.
        val inputPos = intArrayOf(0)

        val spans = parseInline(raw)
        renderSpans(spans, 0, builder, map, inputPos)

        // 未写入的位置沿用前一个已知的显示偏移
        map[raw.length] = inputPos[0]
        // carry starts at 0, so any unset slots at the very start map to display offset 0.
        var carry = 0
        for (i in 0 until size) {
            if (map[i] == -1) map[i] = carry else carry = map[i]
        }

        // inputPos[0] now equals the length of the built display string.
        val mapping = MarkdownOffsetMapping()
        mapping.originalToTransformed = map
        mapping.originalText = raw
        mapping.transformedLength = inputPos[0]

        return TransformedText(builder.toAnnotatedString(), mapping)
    }

    /**
     * Returns tokens whose positions are relative to the start of text and cover it end to end.
     * renderSpans calls this again on the inner content of styled and colored spans, so nested
     * syntax is resolved one level per call.
     */
    fun parseInline(text: String): ArrayList<PositionedItem> {
        // Each entry holds a match's start, its exclusive end and the token to render.
        val matches = mutableListOf<PatternMatch>()

        // prefixLen and suffixLen are the marker widths that renderSpans maps to hidden positions;
        // here they are 3 for "***" on each side.
        for (match in BOLD_ITALIC_PATTERN.findAll(text)) {
            val contentStart = match.groupValues[1]
            if (contentStart.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    StyledSpan(
                        startOffset = match.range.first,
                        content = contentStart,
                        style = SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                        prefixLen = 3,
                        suffixLen = 3
                    )
                )
            )
        }

        for (match in BOLD_PATTERN.findAll(text)) {
            val contentStart = match.groupValues[1]
            if (contentStart.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    StyledSpan(
                        startOffset = match.range.first,
                        content = contentStart,
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        prefixLen = 2,
                        suffixLen = 2
                    )
                )
            )
        }

        for (match in ITALIC_PATTERN.findAll(text)) {
            val contentStart = match.groupValues[1]
            if (contentStart.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    StyledSpan(
                        startOffset = match.range.first,
                        content = contentStart,
                        style = SpanStyle(fontStyle = FontStyle.Italic),
                        prefixLen = 1,
                        suffixLen = 1
                    )
                )
            )
        }

        for (match in STRIKETHROUGH_PATTERN.findAll(text)) {
            val contentStart = match.groupValues[1]
            if (contentStart.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    StyledSpan(
                        startOffset = match.range.first,
                        content = contentStart,
                        style = SpanStyle(textDecoration = TextDecoration.LineThrough),
                        prefixLen = 2,
                        suffixLen = 2
                    )
                )
            )
        }

        // Code is the only style with a Monospace family, and renderSpans uses that to keep the
        // inner text literal.
        for (match in CODE_PATTERN.findAll(text)) {
            val contentStart = match.groupValues[1]
            if (contentStart.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    StyledSpan(
                        startOffset = match.range.first,
                        content = contentStart,
                        style = SpanStyle(
                            fontFamily = FontFamily.Monospace,
                            background = Color(0xFF1E1E1E).copy(alpha = 0.15f),
                            fontSize = 13.sp
                        ),
                        prefixLen = 1,
                        suffixLen = 1
                    )
                )
            )
        }

        for (match in HIGHLIGHT_PATTERN.findAll(text)) {
            val contentStart = match.groupValues[1]
            if (contentStart.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    StyledSpan(
                        startOffset = match.range.first,
                        content = contentStart,
                        style = SpanStyle(
                            background = Color(0xFFFFEB3B).copy(alpha = 0.3f)
                        ),
                        prefixLen = 2,
                        suffixLen = 2
                    )
                )
            )
        }

        for (match in LINK_PATTERN.findAll(text)) {
            val label = match.groupValues[1]
            // A target of "url" in any letter case is replaced by the label, so "[site](URL)"
            // links to "site".
            val href = match.groupValues[2].let { if (it.equals("url", ignoreCase = true)) label else it }
            if (label.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    LinkSpan(
                        text = label,
                        url = href,
                        startOffset = match.range.first,
                        fullLength = match.value.length
                    )
                )
            )
        }

        for (match in COLORED_TEXT_PATTERN.findAll(text)) {
            val colorName = match.groupValues[1]
            val contentStart = match.groupValues[2]
            if (contentStart.isNotEmpty()) {
                // Group 1 cannot contain '}', so the first '}' ends the opening tag. For example,
                // "{color:red}hi{/color}" has length 21, prefix 11, content 2 and suffix 21 - 11 -
                // 2 = 8, which is the length of "{/color}"; "{red}hi{/}" gives prefix 5 and suffix
                // 3.
                val openTagEnd = match.value.indexOf('}') + 1
                val closeTagStart = match.value.length - openTagEnd - contentStart.length
                matches.add(
                    PatternMatch(
                        match.range.first, match.range.last + 1,
                        ColorSpan(
                            startOffset = match.range.first,
                            content = contentStart,
                            colorName = colorName,
                            prefixLen = openTagEnd,
                            suffixLen = closeTagStart
                        )
                    )
                )
            }
        }

        for (match in TAG_PATTERN.findAll(text)) {
            val colorName = match.groupValues[1]
            val contentStart = match.groupValues[2]
            if (contentStart.isNotEmpty()) {
                // For example, "@red{hi}" gives prefix 5 for "@red{" and suffix 1 for the closing
                // brace.
                val openTagLen = "@${colorName}{".length
                matches.add(
                    PatternMatch(
                        match.range.first, match.range.last + 1,
                        ColorSpan(
                            startOffset = match.range.first,
                            content = contentStart,
                            colorName = colorName,
                            prefixLen = openTagLen,
                            suffixLen = 1
                        )
                    )
                )
            }
        }

        for (match in WIKI_LINK_PATTERN.findAll(text)) {
            val slug = match.groupValues[1]
            // A missing or blank alias falls back to the slug: "[[page]]" and "[[page| ]]" both
            // show "page", while "[[page|Pg]]" shows "Pg".
            val displayName = match.groupValues[2].ifBlank { null } ?: slug
            if (slug.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    WikiSpan(
                        text = displayName,
                        slug = slug,
                        startOffset = match.range.first,
                        fullLength = match.value.length
                    )
                )
            )
        }

        // Hashtags: rendered as colored `#name` text.
        for (match in HASHTAG_PATTERN.findAll(text)) {
            // The token stores the name without '#'; renderSpans adds it back, so the shown text
            // is as long as the match.
            val name = match.groupValues[1]
            if (name.isNotEmpty()) matches.add(
                PatternMatch(
                    match.range.first, match.range.last + 1,
                    PlainSpanMarker(match.range.first, name)
                )
            )
        }

        // Orders by start, and at equal starts puts the longest match first; the sort is stable,
        // so ties in both keep the loop order.
        matches.sortWith(compareBy<PatternMatch>({ it.start }, { -(it.end - it.start) }))

        // 丢弃与已保留匹配重叠的匹配
        val filtered = mutableListOf<PatternMatch>()
        for (m in matches) {
            // A match inside a kept one is dropped here too. For example, in "**a *b* c**" the
            // italic 4..7 is dropped, then parsed later when renderSpans recurses into "a *b* c".
            if (filtered.none { m.start < it.end && m.end > it.start }) {
                filtered.add(m)
            }
        }
        filtered.sortBy { it.start }

        val spans = arrayListOf<PositionedItem>()
        var cursor = 0

        for (m in filtered) {
            // Text between matches, including stray markers such as a lone '*', becomes a
            // PlainSpan, so every source character is emitted.
            if (m.start > cursor) {
                spans.add(PlainSpan(cursor, text.substring(cursor, m.start)))
            }
            spans.add(m.token)
            cursor = m.end
        }

        // Trailing text after the last match, or the whole text when nothing matched.
        if (cursor < text.length) {
            spans.add(PlainSpan(cursor, text.substring(cursor)))
        }

        return spans
    }

    /**
     * Appends each token's display text to builder and writes map for every source offset the
     * token covers. baseOffset is the absolute source offset that token positions are relative to,
     * and inputPos[0] is the display length so far. Hidden markers map to the display offset at
     * the point where they were removed, so a caret on a marker lands beside the content.
     */
    fun renderSpans(
        spans: ArrayList<PositionedItem>,
        baseOffset: Int,
        builder: AnnotatedString.Builder,
        map: IntArray,
        inputPos: IntArray
    ) {
        for (span in spans) {
            // The absolute source offset of this token's first character.
            val spanBinRepoOffset = baseOffset + span.position
            when (span) {
                is PlainSpan -> {
                    builder.append(span.text)
                    for (i in span.text.indices) {
                        map[spanBinRepoOffset + i] = inputPos[0] + i
                    }
                    inputPos[0] += span.text.length
                }

                is StyledSpan -> {
                    // For example, "**ab**" at 0 maps offsets 0 and 1 to display 0, a and b to 0
                    // and 1, and offsets 4 and 5 to 2.
                    for (i in 0 until span.prefixLen) {
                        map[spanBinRepoOffset + i] = inputPos[0]
                    }
                    builder.pushStyle(span.style)
                    // Code content is one plain span, shown as written without parsing nested syntax.
                    val parsed = if (span.style.fontFamily == FontFamily.Monospace) {
                        // Only CODE_PATTERN's style sets Monospace, so this check is what singles
                        // out code spans.
                        arrayListOf<PositionedItem>(PlainSpan(0, span.content))
                    } else {
                        parseInline(span.content)
                    }
                    // Child positions are relative to the content, so the base moves past the
                    // opening marker.
                    renderSpans(parsed, spanBinRepoOffset + span.prefixLen, builder, map, inputPos)
                    builder.pop()
                    for (i in 0 until span.suffixLen) {
                        map[spanBinRepoOffset + span.content.length + span.prefixLen + i] = inputPos[0]
                    }
                }

                is LinkSpan -> {
                    // The label is shown without further parsing, and the '[' maps to where the
                    // label starts.
                    map[spanBinRepoOffset] = inputPos[0]
                    val linkStart = inputPos[0]

                    builder.pushStyle(
                        SpanStyle(
                            color = defaultColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    builder.append(span.text)
                    for (j in span.text.indices) {
                        map[spanBinRepoOffset + 1 + j] = inputPos[0] + j
                    }
                    builder.pop()
                    // The annotation covers only the shown label, in display offsets.
                    builder.addStringAnnotation("URL", span.url, linkStart, linkStart + span.text.length)

                    inputPos[0] += span.text.length

                    val closeBracketStart = spanBinRepoOffset + 1 + span.text.length
                    // Covers "](href)". For example, "[ab](x)" has length 7, giving 7 - 1 - 2 = 4
                    // characters, all mapped to the display offset after the label.
                    val suffixLen = span.fullLength - 1 - span.text.length
                    for (j in 0 until suffixLen) {
                        map[closeBracketStart + j] = inputPos[0]
                    }
                }

                is ColorSpan -> {
                    for (i in 0 until span.prefixLen) {
                        map[spanBinRepoOffset + i] = inputPos[0]
                    }

                    // Named colors are looked up case-insensitively first. Next, a '#' value of at
                    // least four characters goes through android.graphics.Color.parseColor, which
                    // throws on unparseable input. Any failure ends at defaultColor.
                    val color = NAMED_COLORS[span.colorName.lowercase()]
                        ?: if (span.colorName.startsWith("#") && span.colorName.length >= 4) {
                            try { Color(android.graphics.Color.parseColor(span.colorName)) }
                            catch (e: Exception) { null }
                        } else null

                    builder.pushStyle(SpanStyle(color = color ?: defaultColor))
                    val parsed = parseInline(span.content)
                    // Unlike code spans, colored content is parsed again, so bold or links inside
                    // a color tag are styled too.
                    renderSpans(parsed, spanBinRepoOffset + span.prefixLen, builder, map, inputPos)
                    builder.pop()

                    for (i in 0 until span.suffixLen) {
                        map[spanBinRepoOffset + span.content.length + span.prefixLen + i] = inputPos[0]
                    }
                }

                is WikiSpan -> {
                    // Both '[' characters map to where the shown text starts.
                    map[spanBinRepoOffset] = inputPos[0]
                    map[spanBinRepoOffset + 1] = inputPos[0]
                    val wikiLinkStart = inputPos[0]

                    builder.pushStyle(
                        SpanStyle(
                            color = defaultColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    builder.append(span.text)
                    val displayText = span.text
                    val contentStart = 2
                    val contentEnd = span.fullLength - 2
                    // The raw content, either the slug or the slug, '|' and alias, can differ in
                    // length from the shown text, so offsets are clamped at its end. For example,
                    // "[[page|Pg]]" has content offsets 2..8; 2 and 3 map to 0 and 1, and 4
                    // through 8 map to 2.
                    for (j in contentStart until contentEnd) {
                        map[spanBinRepoOffset + j] = inputPos[0] + minOf(j - contentStart, displayText.length)
                    }
                    builder.pop()
                    // The annotation carries the slug, not the alias, over the shown range.
                    builder.addStringAnnotation("WIKI", span.slug, wikiLinkStart, wikiLinkStart + displayText.length)

                    inputPos[0] += displayText.length

                    // The closing "]]" maps to the offset after the shown text.
                    map[spanBinRepoOffset + span.fullLength - 2] = inputPos[0]
                    map[spanBinRepoOffset + span.fullLength - 1] = inputPos[0]
                }

                is PlainSpanMarker -> {
                    // The shown text is exactly the matched source, so the offsets map one to one.
                    val text = "#${span.text}"
                    // This is the same value as the "cyan" entry in NAMED_COLORS.
                    builder.pushStyle(SpanStyle(color = Color(0xFF26C6DA)))
                    builder.append(text)
                    for (i in text.indices) {
                        map[spanBinRepoOffset + i] = inputPos[0] + i
                    }
                    builder.pop()
                    inputPos[0] += text.length
                }
            }
        }
    }
}
