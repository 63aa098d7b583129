/*
 * Builds a replacement item for one edited field and passes it to ScreenHost.updateItem at the
 * given position. fieldType picks the field: title and content copy a CalloutBlock, prefix copies
 * a TextBlock, code keeps id and language, and table rebuilds rows. A mismatched item or value
 * throws ClassCastException.
 */
package app.editor

import app.ui.ScreenHost

class FieldUpdater(
    val position: Int,
    val item: EditableItem,
    val list: List<EditableItem>,
    val onChange: (List<EditableItem>) -> Unit,
    val fieldType: Int, // 0 = title, 1 = prefix, 2 = code, 3 = table rows, else = content
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val updatedItem =
            when (fieldType) {
                0 -> (item as CalloutBlock).copy(title = value as String)
                1 -> (item as TextBlock).copy(prefix = value as String)
                2 -> (item as CodeBlock).let { CodeBlock(it.id, value as String, it.language) }
                3 -> TableBlock((item as TableBlock).id, value as List<List<String>>)
                else -> (item as CalloutBlock).copy(content = value as String)
            }
        ScreenHost.updateItem(list, onChange, position, updatedItem)
    }
}
