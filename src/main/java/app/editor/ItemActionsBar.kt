/*
 * Builds a Compose row of four icon buttons (move up, move down, copy, delete) that act on the
 * current item list and selection. Each click handler is an action object created inside remember
 * and cast to a zero-argument function before it is given to ActionButton. Button colours come
 * from the enabled flag by overwriting the two colour locals partway through, so the order of
 * those steps decides which colour each button gets.
 */
package app.editor

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.editor.StepMoveAction as MoveItemAction
import app.flash.ui.ClipboardAction as BlockAction
import app.notes.ui.SyncOperationTask as DeleteBlockAction
import app.widgets.ActionButton

/**
 * The shared selectionState set is passed into every action, so all four buttons work on the same
 * selection.
 */
class ItemActionsBar(
    val enabled: Boolean,
    val activeColor: Color,
    val inactiveColor: Color,
    val items: List<EditableItem>,
    val onItemsChange: (List<EditableItem>) -> Unit,
    val context: Context,
    val onDelete: (Boolean) -> Unit,
    val selectionState: MutableState<Set<String>>
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        val arrowUp = Icons.Rounded.ArrowUpward
        val enabled = this.enabled
        // These are var because both are overwritten below: activeColor later serves as the copy
        // colour and inactiveColor as the delete colour.
        var activeColor = this.activeColor
        var inactiveColor = this.inactiveColor
        val upColor = if (enabled) activeColor else inactiveColor
        val items = this.items
        val onItemsChange = this.onItemsChange
        val selectionState = this.selectionState
        // Rebuilt only when enabled, items or onItemsChange changes. selectionState is not a key,
        // so a cached action keeps the state object it was first given.
        val moveUp = remember(enabled, items, onItemsChange) {
            // The last argument is 0 here and 1 for the down action, and that is the only
            // difference between the two.
            MoveItemAction(enabled, items, onItemsChange, selectionState, 0)
        }
        // The cast is checked at runtime only against the zero-argument function interface, so the
        // action object must implement it or this line throws.
        val moveUpAction = moveUp as () -> Unit

        val arrowDown = Icons.Rounded.ArrowDownward
        val downColor = if (enabled) activeColor else inactiveColor
        val moveDown = remember(enabled, items, onItemsChange) {
            val action = MoveItemAction(enabled, items, onItemsChange, selectionState, 1)
            action
        }
        val moveDownAction = moveDown as () -> Unit

        val copyIcon = Icons.Rounded.ContentCopy
        // When disabled, the copy button takes inactiveColor like the two arrows.
        if (!enabled) {
            activeColor = inactiveColor
        }
        val context = this.context
        // Keys are enabled, items and context. onItemsChange is not passed to the copy action, so
        // it is not a key.
        val copy = remember(enabled, items, context) {
            val action = BlockAction(1, items, context, selectionState, enabled)
            action
        }
        val copyAction = copy as () -> Unit

        val deleteIcon = Icons.Rounded.Delete
        // This group exists because the theme is read only while enabled; a disabled delete
        // button keeps inactiveColor.
        // Delete is shown in the theme's error color while enabled
        if (enabled) {
            inactiveColor = MaterialTheme.colorScheme.error
        }
        val onDelete = this.onDelete
        // onDelete is a key here because only this action captures it.
        val delete = remember(enabled, items, onItemsChange, onDelete) {
            val action = DeleteBlockAction(enabled, items, onItemsChange, onDelete, selectionState)
            action
        }
        val deleteAction = delete as () -> Unit
        // The same value sets both horizontal and vertical padding to 8dp, and SpaceEvenly leaves
        // equal gaps around the four buttons.
        val spacing = 8f
        Row(
            Modifier.fillMaxWidth().padding(spacing.dp, spacing.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ActionButton(arrowUp, "\u4e0a\u79fb", upColor, onClick = moveUpAction)
            ActionButton(arrowDown, "\u4e0b\u79fb", downColor, onClick = moveDownAction)
            ActionButton(copyIcon, "\u590d\u5236", activeColor, onClick = copyAction)
            // With enabled true the row is active, active, active, then error colour. With enabled
            // false all four buttons use inactiveColor.
            ActionButton(deleteIcon, "\u5220\u9664", inactiveColor, onClick = deleteAction)
        }
    }
}
