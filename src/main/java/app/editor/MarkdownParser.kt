/*
 * Turns a Markdown string into the editor's flat list of EditableItem blocks in one forward pass
 * over its lines. parse keeps a single index into the raw lines. Each branch of its when either
 * consumes only the current line and lets the shared increment at the loop end advance, or
 * consumes several lines itself and skips that step with continue. Branch order settles ambiguous
 * lines: fences and tables come first, then rules, images, headings, lists, callouts, quotes,
 * blank runs and paragraphs. Line markers such as hashes or bullets are passed to TextBlock as
 * prefix, apart from the content.
 */
package app.editor

import java.util.UUID
import app.editor.AudioBlock as Audio
import app.editor.CalloutBlock as Callout
import app.editor.CodeBlock as Code
import app.editor.DividerBlock as Divider
import app.editor.ImageBlock as Image
import app.editor.TableBlock as Table

object MarkdownParser {

    /**
     * Matches a line that is only one image link plus trailing whitespace; group 1 is the alt text
     * and group 2 the path, and neither may contain its own closing bracket.
     */
    private val standaloneImagePattern = Regex("""^!\[([^\]]*)\]\(([^)]+)\)\s*$""")
    /**
     * Same link shape without anchors, so it finds every image link inside mixed text.
     */
    private val inlineImagePattern = Regex("""!\[([^\]]*)\]\(([^)]+)\)""")
    /**
     * One to six hashes, then whitespace: "## Intro" matches, while "#Intro" and "####### x" do
     * not and become paragraph text.
     */
    private val headingPattern = Regex("""^(#{1,6})\s+(.+)$""")
    /**
     * Accepts "12. item" or "12) item"; the number is captured as written.
     */
    private val orderedListPattern = Regex("""^(\d+)[.)]\s+(.+)$""")
    /**
     * Only a "-" bullet counts as a task, with a space, x or X in the brackets.
     */
    private val taskListPattern = Regex("""^-\s+\[([ xX])\]\s+(.+)$""")
    /**
     * The backreference forces one repeated character at least three times, with optional spaces
     * between: "***", "- - -" and "___" match, "-*-" does not.
     */
    private val horizontalRulePattern = Regex("""^\s*([-*_])\s*\1\s*\1(?:\s|\1)*$""")
    /**
     * Needs at least one inner pipe between dash groups, so "|---|---|" and "--- | :---:" match
     * but a single-column "|---|" does not.
     */
    private val tableDividerPattern = Regex("""^\|?(\s*:?-+:?\s*\|)+\s*:?-+:?\s*\|?\s*$""")
    /**
     * "> [!warning]- Careful" yields type "warning" and title "Careful"; the optional "-" after
     * the bracket is accepted and dropped.
     */
    private val calloutPattern = Regex("""^>\s*\[!(\w+)\][-]?\s*(.*)$""")

    fun parse(markdown: String): List<EditableItem> {
        // Blank input still yields one empty TextBlock, so callers always get at least one block
        // to edit.
        if (markdown.isBlank()) {
            return listOf(TextBlock())
        }

        // Converting CRLF first keeps carriage returns out of the untrimmed code lines and merged
        // paragraph lines.
        val normalized = markdown.replace("\r\n", "\n")
        val rawLines = normalized.split("\n")
        val result = mutableListOf<EditableItem>()
        var i = 0

        while (i < rawLines.size) {
            // Branch tests use this fully trimmed copy; multi-line branches read later lines from
            // rawLines with their own trimming.
            val line = rawLines[i].trim()

            when {
                // ── 代码块 ```
                line.startsWith("```") -> {
                    val language = line.removePrefix("```").trim()
                    val codeLines = mutableListOf<String>()
                    i++
                    while (i < rawLines.size && !rawLines[i].trimEnd().startsWith("```")) {
                        codeLines.add(rawLines[i])
                        i++
                    }
                    val content = codeLines.joinToString("\n")
                    // No continue here: the shared increment at the loop end steps over the
                    // closing fence line.
                    result.add(Code(content = content, language = language))
                }

                // ── 表格 |...|
                line.startsWith("|") && i + 1 < rawLines.size && tableDividerPattern.matches(rawLines[i + 1].trimEnd()) -> {
                    // The header row is kept and the divider row dropped; body rows continue while
                    // lines start with "|" at column zero.
                    val tableRows = mutableListOf<List<String>>()
                    tableRows.add(parseTableRow(line))
                    // Skips header and divider together, which is why this branch ends with
                    // continue.
                    i += 2
                    while (i < rawLines.size && rawLines[i].trimEnd().startsWith("|")) {
                        tableRows.add(parseTableRow(rawLines[i].trimEnd()))
                        i++
                    }
                    result.add(Table(rows = tableRows))
                    continue
                }

                // ── 分割线 ---
                horizontalRulePattern.matches(line) -> {
                    // Tested before the list branches so "- - -" becomes a divider, not a bullet
                    // with content "- -".
                    result.add(Divider())
                }

                // ── 独立图片 / 音频 ![...](path)
                standaloneImagePattern.matches(line) -> {
                    // The !! cannot fail because matches just succeeded on the same line; find
                    // only serves to reach the groups, as in the branches below.
                    val match = standaloneImagePattern.find(line)!!
                    val alt = match.groupValues[1]
                    val path = match.groupValues[2]
                    // Audio is told apart from images by path alone. Only the next non-blank line
                    // is checked for the status markers; a status line is consumed with the audio.
                    if (path.startsWith("audio/") || path.endsWith(".m4a") || path.endsWith(".mp3") || path.endsWith(".wav")) {
                        var next = i + 1
                        while (next < rawLines.size && rawLines[next].isBlank()) next++
                        val nextLine = if (next < rawLines.size) rawLines[next] else ""
                        val status = when {
                            nextLine.contains("转文字中") -> TranscriptionStatus.TRANSCRIBING
                            nextLine.contains("转文字失败") -> TranscriptionStatus.FAILED
                            else -> TranscriptionStatus.READY
                        }
                        // Duration and transcription keep their defaults, and the alt text is
                        // dropped for audio.
                        result.add(Audio(path = path, status = status))
                        // For a non-READY status, moving i to the status line lets the increment
                        // below step past it; with READY the next line is left to be parsed
                        // normally.
                        if (status != TranscriptionStatus.READY) i = next
                    } else {
                        result.add(Image(path = path, alt = alt))
                    }
                    i++
                    continue
                }

                // ── 行内图片/音频 text ![...](path) more text
                inlineImagePattern.containsMatchIn(line) -> {
                    // Splits the line into ordered pieces, e.g. "see ![a](x.png) now" gives text
                    // "see", image x.png, text "now"; each piece then becomes its own block.
                    val inlineItems = mutableListOf<ContentItem>()
                    var lastIndex = 0
                    for (match in inlineImagePattern.findAll(line)) {
                        if (match.range.first > lastIndex) {
                            val text = line.substring(lastIndex, match.range.first).trim()
                            if (text.isNotBlank()) inlineItems.add(TextContent(text))
                        }
                        val alt = match.groupValues[1]
                        val path = match.groupValues[2]
                        inlineItems.add(ImageContent(alt, path))
                        // range.last is inclusive, so the next text slice starts just after the
                        // closing parenthesis.
                        lastIndex = match.range.last + 1
                    }
                    if (lastIndex < line.length) {
                        val text = line.substring(lastIndex).trim()
                        if (text.isNotBlank()) inlineItems.add(TextContent(text))
                    }
                    inlineItems.forEach { item ->
                        when (item) {
                            is ImageContent -> {
                                if (item.path.startsWith("audio/") || item.path.endsWith(".m4a") || item.path.endsWith(".mp3") || item.path.endsWith(".wav")) {
                                    // Inline audio skips the status-line check and is always
                                    // READY.
                                    result.add(Audio(path = item.path, status = TranscriptionStatus.READY))
                                } else {
                                    result.add(Image(path = item.path, alt = item.alt))
                                }
                            }
                            is TextContent -> if (item.text.isNotBlank()) result.add(
                                TextBlock(content = item.text)
                            )
                        }
                    }
                }

                // ── 标题 # ## ### ...
                headingPattern.matches(line) -> {
                    val match = headingPattern.find(line)!!
                    val level = match.groupValues[1].length
                    val content = match.groupValues[2]
                    val prefix = "#".repeat(level) + " "
                    // A level-2 heading carries prefix "## " and content without the hashes.
                    result.add(TextBlock(content = content, prefix = prefix))
                }

                // ── 任务列表 - [ ] / - [x]
                taskListPattern.matches(line) -> {
                    // Must precede the bullet branch, which would take "- [x] done" as a bullet
                    // with content "[x] done"; X is normalized to "- [x] ".
                    val match = taskListPattern.find(line)!!
                    val checked = match.groupValues[1].lowercase() == "x"
                    val content = match.groupValues[2]
                    val prefix = if (checked) "- [x] " else "- [ ] "
                    result.add(TextBlock(content = content, prefix = prefix))
                }

                // ── 无序列表 - / *
                line.startsWith("- ") || line.startsWith("* ") -> {
                    // The bullet character is kept, so "* a" keeps prefix "* ".
                    val prefix = line.substring(0, 2)
                    val content = line.drop(2)
                    result.add(TextBlock(content = content, prefix = prefix))
                }

                // ── 有序列表 1. / 1)
                orderedListPattern.matches(line) -> {
                    val match = orderedListPattern.find(line)!!
                    val number = match.groupValues[1]
                    val content = match.groupValues[2]
                    // Both delimiters become a dot: "3) item" gives prefix "3. ".
                    val prefix = "$number. "
                    result.add(TextBlock(content = content, prefix = prefix))
                }

                // ── 引用块 > [!type] title
                calloutPattern.matches(line) -> {
                    // Must precede the plain quote branch, which would take "> [!tip] x" as quoted
                    // text.
                    val match = calloutPattern.find(line)!!
                    val type = match.groupValues[1]
                    val title = match.groupValues[2].trim()
                    val contentLines = mutableListOf<String>()
                    i++
                    while (i < rawLines.size && rawLines[i].trimStart().startsWith(">")) {
                        val inner = rawLines[i].trimStart().removePrefix(">").removePrefix(" ").trimEnd()
                        contentLines.add(inner)
                        i++
                    }
                    val content = contentLines.joinToString("\n")
                    // The id is generated here because CalloutBlock's constructor has no default
                    // for it.
                    result.add(Callout(id = UUID.randomUUID().toString(), type = type, title = title, content = content))
                    continue
                }

                // ── 普通引用块 > text
                line.startsWith("> ") -> {
                    // Each quoted line becomes its own block; ">text" without the space falls
                    // through to paragraph text.
                    val content = line.removePrefix("> ")
                    result.add(TextBlock(content = content, prefix = "> "))
                }

                // ── 空行 → 跳过，如果前面有内容则添加空行分隔
                line.isBlank() -> {
                    // A run of blank lines collapses into at most one empty separator, with none
                    // before the first block or after the last: "a\n\n\nb" gives "a", "", "b".
                    while (i < rawLines.size && rawLines[i].trimEnd().isBlank()) i++
                    if (result.isNotEmpty() && i < rawLines.size) {
                        result.add(TextBlock(content = ""))
                    }
                    continue
                }

                // ── 普通文本
                else -> {
                    // 合并连续的非空行为同一个段落
                    val paragraphLines = mutableListOf(line)
                    i++
                    while (i < rawLines.size) {
                        // The first line was fully trimmed, but merged lines only lose trailing
                        // spaces, so their indentation stays in the content.
                        val nextLine = rawLines[i].trimEnd()
                        if (nextLine.isBlank() ||
                            nextLine.startsWith("#") || nextLine.startsWith("```") ||
                            nextLine.startsWith("|") || nextLine.startsWith("> ") ||
                            nextLine.startsWith("- ") || nextLine.startsWith("* ") ||
                            standaloneImagePattern.matches(nextLine) ||
                            horizontalRulePattern.matches(nextLine) ||
                            orderedListPattern.matches(nextLine) ||
                            taskListPattern.matches(nextLine)
                        ) break
                        paragraphLines.add(nextLine)
                        i++
                    }
                    // "one\ntwo" stays a single TextBlock whose content keeps the line break.
                    val content = paragraphLines.joinToString("\n")
                    result.add(TextBlock(content = content))
                    continue
                }
            }
            // Shared advance for branches that consumed just the current line.
            i++
        }

        // 没有有效内容时返回一个空段落
        if (result.isEmpty()) {
            result.add(TextBlock())
        }

        return result
    }

    private fun parseTableRow(line: String): List<String> {
        // "| a | b |" gives ["a", "b"]; removeSurrounding only strips when both ends are pipes, so
        // "| a | b" gives ["", "a", "b"], and rows are not padded to the header width.
        return line.trim()
            .removeSurrounding("|")
            .split("|")
            .map { it.trim() }
    }
}
