/*
 * Runs one of three click actions chosen by kind, and casts the same four fields to different
 * types in each branch. Kind 0 adds or removes a tag group's root in a set held in state. Kind 1
 * copies selected blocks to the system clipboard as markdown. Any other kind calls one of two
 * callbacks. A kind paired with fields of the wrong types fails with a ClassCastException.
 */
package app.flash.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import app.editor.EditableItem as Block
import app.editor.blockToMarkdown
import util.ClickFeedback
import com.ralvavo.data.model.FlashItem

class ClipboardAction(
    val kind: Int,
    val item: Any?,
    val context: Any?,
    val selectedIds: Any?,
    val selectAll: Boolean,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                ClickFeedback.perform(context as Context)
                val group = item as TagGroup
                val viewModel = selectedIds as MutableState<Any?>
                val anchor = group.root
                // selectAll adds the group's root to the current set, otherwise it is removed. The
                // result replaces the state value.
                viewModel.value = if (selectAll) {
                    (viewModel.value as Set<*>) + anchor
                } else {
                    (viewModel.value as Set<*>) - anchor
                }
            }
            1 -> {
                if (selectAll) {
                    val keys = ArrayList<Any?>()
                    // Blocks come out in list order, not selection order, and those whose id is
                    // absent from the set are skipped. An empty result still sets a clip.
                    for (keyWrapper in item as List<*>) {
                        val block = keyWrapper as Block
                        if (((selectedIds as MutableState<*>).value as Set<*>).contains(block.id)) {
                            keys.add(keyWrapper)
                        }
                    }
                    val rowText = keys.joinToString("\n") { blockToMarkdown(it as Block) }
                    val service = context as Context
                    val desc = service.getSystemService("clipboard") as ClipboardManager
                    desc.setPrimaryClip(ClipData.newPlainText("blocks", rowText))
                }
            }
            else -> {
                if (selectAll) {
                    val callback = item as Function0<*>
                    callback.invoke()
                } else {
                    // Here selectAll only picks which callback runs: context is used as the item
                    // callback and selectedIds as its argument.
                    val callback = context as (FlashItem) -> Any?
                    callback.invoke(selectedIds as FlashItem)
                }
            }
        }
    }
}
