/*
 * Renders the editing fields for one item inside a column and reports every keystroke as a new
 * copy of the item, so the caller holds the draft and feeds it back as item. Tags are kept as
 * typed text locally and parsed into a list on each change, and the save and cancel buttons only
 * call back.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavo.data.model.FlashItem

/**
 * The editor inside the editor sheet: title, text and comma-separated tags of [item]. Every edit
 * goes to [onDraft] as a changed copy; save hands (title, content, tags) to [onSave].
 */
@Composable
fun ColumnScope.flashEditor(
    item: FlashItem,
    allTags: List<String>,
    onDraft: (FlashItem) -> Unit,
    onSave: (String, String, List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Every field and the button row share this full-width padding, so their edges line up.
    val fieldModifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
    OutlinedTextField(item.title, { onDraft(item.copy(title = it)) }, fieldModifier, placeholder = { Text("标题") }, singleLine = true)
    // A weight with fill = false lets the body field grow into the column's free height without
    // being stretched to fill it.
    OutlinedTextField(item.content, { onDraft(item.copy(content = it)) }, fieldModifier.weight(1f, fill = false))
    // The raw typed text is kept so spaces and a trailing comma survive while typing; it is
    // remembered once and not re-keyed on item.
    var tagText by remember { mutableStateOf(item.tags.joinToString(", ")) }
    // The typed text is shown only while it parses to the same list as item.tags: typing "a,"
    // parses to [a] and keeps the comma, but if item.tags becomes [c] from elsewhere the field
    // shows "c".
    OutlinedTextField(
        if (splitTags(tagText) == item.tags) tagText else item.tags.joinToString(", "),
        { text -> tagText = text; onDraft(item.copy(tags = splitTags(text))) },
        fieldModifier,
        placeholder = { Text(allTags.take(3).joinToString(", ")) },
        singleLine = true,
    )
    Row(fieldModifier, horizontalArrangement = Arrangement.End) {
        TextButton(onClick = onDismiss) { Text("取消") }
        // Save passes the item's current fields, that is, the last draft the caller fed back, not
        // the local tag text.
        TextButton(onClick = { onSave(item.title, item.content, item.tags) }) { Text("保存") }
    }
}

/**
 * For example, " a , ,b" splits into [a, b].
 */
private fun splitTags(text: String): List<String> = text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
