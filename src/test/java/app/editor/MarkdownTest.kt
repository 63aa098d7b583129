/*
 * Checks the editor's markdown parse-and-save round trip and its inline styling filter. The first
 * test parses one document holding each block kind and compares the blocks by their toString, ids
 * removed. It then saves them through SaveIfChangedAction and checks that the saved text parses to
 * the same blocks and that blocksToMarkdown reproduces it. The second test checks what
 * MarkdownParser2 produces: the visible text, the URL annotations and the offset mapping.
 */
package app.editor

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import app.notes.ui.SaveIfChangedAction
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkdownTest {
    /**
     * The id field is cut from each toString, so only a block's kind and other fields are
     * compared.
     */
    private fun shape(blocks: List<EditableItem>) = blocks.map { it.toString().replace(Regex("""id=[^,)]*,? ?"""), "") }

    @Test
    fun parsesEveryBlockKindAndSavesItBackAsTheSameMarkdown() {
        val markdown = listOf(
            "# Title", "some *text*", "- a", "- [x] done", "2) two", "> quote", "```kotlin", "val x = 1", "```",
            "| h1 | h2 |", "| --- | --- |", "| c1 | c2 |", "- - -", "![alt](images/p.jpg)",
            "![录音](audio/r.m4a)", "", "> 转文字中...", "> [!tip] Hint", "> body",
        ).joinToString("\n")
        val blocks = MarkdownParser.parse(markdown)
        // Parsing normalises the input: the 2) item comes back with the prefix 2., the table's
        // separator row goes, - - - becomes a divider, and the blank line doesn't start a block of
        // its own.
        assertEquals(
            listOf(
                "TextBlock(content=Title, prefix=# )", "TextBlock(content=some *text*, prefix=)", "TextBlock(content=a, prefix=- )",
                "TextBlock(content=done, prefix=- [x] )", "TextBlock(content=two, prefix=2. )", "TextBlock(content=quote, prefix=> )",
                "CodeBlock(content=val x = 1, language=kotlin)", "TableBlock(rows=[[h1, h2], [c1, c2]])", "DividerBlock()",
                "ImageBlock(path=images/p.jpg, alt=alt)",
                // The status line after the blank line belongs to the audio block.
                "AudioBlock(path=audio/r.m4a, durationMs=0, transcription=, status=TRANSCRIBING)",
                "CalloutBlock(type=tip, title=Hint, content=body)",
            ),
            shape(blocks),
        )

        var saved = ""
        val note = FlashItem(id = "n1", content = markdown, type = FlashType.NOTE, createdAt = 0)
        // Only the save callback's third argument, the content, is kept; its other arguments are
        // ignored here.
        SaveIfChangedAction(
            "", "", false, false, markdown, { _, _, content, _, _, _ -> saved = content }, note,
            mutableStateOf(blocks), mutableStateOf(""), mutableStateOf(""), mutableStateOf(false), mutableStateOf(false),
        ).invoke()
        // The saved text need not equal the input. It must parse to the same blocks, and saving
        // those again must give it back unchanged.
        assertEquals(shape(blocks), shape(MarkdownParser.parse(saved)))
        assertEquals(saved, blocksToMarkdown(MarkdownParser.parse(saved)))
    }

    @Test
    fun stylesInlineMarkdownAndLinksOnlyRealLinks() {
        val source = "a **b** [l](u) [[w|W]] #t"
        val styled = MarkdownParser2().filter(AnnotatedString(source))
        // Markers, the link target and the wiki link's target are hidden; the tag keeps its #.
        assertEquals("a b l W #t", styled.text.text)
        // Only the markdown link is a URL; the wiki link is not opened as https://w.
        assertEquals(listOf("u"), styled.text.getStringAnnotations("URL", 0, styled.text.length).map { it.item })
        // Source offset 4 is the b after the two asterisks, which sits at index 2 of the shown
        // text.
        assertEquals(2, styled.offsetMapping.originalToTransformed(4))
        // Both ends map to each other, so a cursor at the end of either text stays at the end.
        assertEquals(styled.text.length, styled.offsetMapping.originalToTransformed(source.length))
        assertEquals(source.length, styled.offsetMapping.transformedToOriginal(styled.text.length))
        // Inline code is shown as written.
        assertEquals("x **y**", MarkdownParser2().filter(AnnotatedString("`x **y**`")).text.text)
    }
}
