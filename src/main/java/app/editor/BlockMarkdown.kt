package app.editor

/**
 * A block written back as the markdown [MarkdownParser] reads: a text block is its prefix and
 * text, a table gets its divider row after the first row, an audio block that is not READY is
 * followed by its status line.
 */
fun blockToMarkdown(block: EditableItem): String = when (block) {
    is TextBlock -> block.prefix + block.content
    is CodeBlock -> "```${block.language}\n${block.content}\n```"
    is TableBlock -> block.rows.mapIndexed { index, row ->
        val line = row.joinToString(" | ", prefix = "| ", postfix = " |")
        if (index == 0) line + "\n" + row.joinToString(" | ", prefix = "| ", postfix = " |") { "---" } else line
    }.joinToString("\n")
    is DividerBlock -> "---"
    is ImageBlock -> "![${block.alt}](${block.path})"
    is AudioBlock -> "![录音](${block.path})" + when (block.status) {
        TranscriptionStatus.TRANSCRIBING -> "\n> 转文字中..."
        TranscriptionStatus.FAILED -> "\n> 转文字失败"
        TranscriptionStatus.READY -> ""
    }
    is CalloutBlock -> "> [!${block.type}] ${block.title}".trimEnd() +
        (if (block.content.isEmpty()) "" else block.content.lines().joinToString("") { "\n> $it" })
}

/** The blocks of a note as its markdown, one block after another. */
fun blocksToMarkdown(blocks: List<EditableItem>): String = blocks.joinToString("\n", transform = ::blockToMarkdown)
