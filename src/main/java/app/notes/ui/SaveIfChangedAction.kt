package app.notes.ui

import androidx.compose.runtime.MutableState
import app.notes.model.NoteBlock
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
        // Blocks are joined with a blank line, and other block kinds add an empty string. Example:
        // text "a" then audio "x" gives "a\n\n[音频: x]".
        val blockContent = currentBlocks.value.joinToString("\n\n") { block ->
            when (block) {
                is NoteBlock.TextBlock -> block.text
                is NoteBlock.AudioBlock -> "[音频: ${block.audioId}]"
                else -> ""
            }
        }
        // Tags are compared after normalizeTags, so differences it removes don't count as a
        // change. The raw tags value is still what gets saved.
        val changed = title.value != initialTitle ||
            normalizeTags(tags.value) != normalizeTags(initialTags) ||
            firstToggle.value != initialFirstToggle ||
            secondToggle.value != initialSecondToggle ||
            blockContent != initialContent
        if (!changed) return
        onSave(item.id, title.value, blockContent, tags.value, firstToggle.value, secondToggle.value)
    }
}
