/*
 * Saves the note only when something differs from its initial values. It turns the current blocks
 * into markdown, then compares the title, normalized tags, both toggles and that markdown with the
 * initial copies. If any of them differ, it calls onSave once with the current values.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import app.editor.EditableItem as NoteBlock
import app.editor.blocksToMarkdown
import com.ralvavo.data.model.FlashItem

/**
 * 文件作用：笔记保存条件判断回调类。
 * 保存时判断标题、标签、两个开关以及由笔记块拼接出的内容是否相比初始值有变化，
 * 有变化时才调用 onSave。
 */
class SaveIfChangedAction(
    val initialTitle: String,
    val initialTags: String,
    val initialFirstToggle: Boolean,
    val initialSecondToggle: Boolean,
    val initialContent: String,
    val onSave: (String, String, String, String, Boolean, Boolean) -> Unit,
    val item: FlashItem,
    val currentBlocks: MutableState<List<NoteBlock>>,
    val title: MutableState<String>,
    val tags: MutableState<String>,
    val firstToggle: MutableState<Boolean>,
    val secondToggle: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Every block is written back as the markdown MarkdownParser reads, one a line (a
        // table, code or callout takes several).
        val blockContent = blocksToMarkdown(currentBlocks.value)
        // Tags are compared after normalizeTags, so values that normalize to the same string count
        // as unchanged, yet the raw tags.value is what gets saved.
        val changed = title.value != initialTitle ||
            normalizeTags(tags.value) != normalizeTags(initialTags) ||
            firstToggle.value != initialFirstToggle ||
            secondToggle.value != initialSecondToggle ||
            blockContent != initialContent
        if (!changed) return
        onSave(item.id, title.value, blockContent, tags.value, firstToggle.value, secondToggle.value)
    }
}
