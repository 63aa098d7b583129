package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.flash.ui.BackgroundTask
import app.sync2.NotesViewModel
import app.sync2.TodoViewModel
import app.theme.tokens.ColorTokens.red as DeleteTint
import app.theme.tokens.ColorTokens.darkOnSurface as FavoriteTint
import app.theme.tokens.FilledTextFieldDefaults.defaultStyle as LocalAccentColor
import app.theme.tokens.ColorTokens.darkOnPrimary as ReminderTint
import app.widgets.ActionButton
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.MaterialTheme
import app.sync2.NoteSyncFlagRunner
import app.sync2.NoteSyncUpdateRunner

/**
 * Declared on AnimatedVisibilityScope, so callers need that receiver, though the body never uses
 * it. The MutableState arguments are shared with the caller, so writes made here are seen there.
 */
@Composable
internal fun AnimatedVisibilityScope.FlashActionBar(
    items: List<FlashItem>,
    selectedIds: MutableState<Set<String>>,
    itemActions: NotesViewModel,
    repository: TodoViewModel,
    scope: CoroutineScope,
    expandedState: MutableState<Boolean>,
    reminderState: MutableState<Boolean>,
    onDone: SnackbarHostState
) {
    val navigationBars = WindowInsets.navigationBars
    val density = LocalDensity.current
    // An item counts only if its id is selected and its type matches, so selected ids missing from
    // items fall out of both lists. Reading selectedIds.value here makes any change to the
    // selection recompose the bar.
    val selectedNotes = items.filter { it.id in selectedIds.value && it.type == FlashType.NOTE }
    val selectedTodos = items.filter { it.id in selectedIds.value && it.type == FlashType.TODO }
    // Sets compare by content, so the remember keys below treat a newly built set holding the same
    // ids as unchanged.
    val allTodos = selectedTodos.map { it.id }.toSet()
    val allNotes = selectedNotes.map { it.id }.toSet()
    // The bottom padding turns the navigation bar's pixel inset into dp so the buttons sit above
    // the system bar, and the 24 dp and 12 dp spacing is added inside that.
    Row(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.97f), RectangleShape)
            // Swallows taps so they don't reach the content underneath
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {}
            .padding(bottom = with(density) { navigationBars.getBottom(density).toDp() })
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (selectedNotes.isNotEmpty()) {
            // A mix counts as pinned. If one selected note is pinned and another is not, pinCheck
            // is true, the button shows its first label with the accent tint, and the click passes
            // false for every selected note.
            val pinCheck = selectedNotes.any { it.isPinned }
            // Once runWithErrorReport returns, the selection is emptied and expandedState set to
            // false. selectedNotes is then empty, so these note buttons drop out on the next
            // recomposition.
            ActionButton(
                icon = Icons.Filled.PushPin,
                label = if (pinCheck) "取消置顶" else "置顶",
                tint = if (pinCheck) LocalAccentColor.current else MaterialTheme.colorScheme.onSurfaceVariant,
                textColor = MaterialTheme.colorScheme.onSurfaceVariant,
                onClick = {
                    itemActions.runWithErrorReport("置顶失败", NoteSyncFlagRunner(itemActions, allNotes, !pinCheck)::invoke)
                    selectedIds.value = emptySet()
                    expandedState.value = false
                }
            )
            // Same any-rule as pinning: one favourite note among those selected shows the filled
            // heart and makes the click pass false for all of them.
            val favCheck = selectedNotes.any { it.isFavorite }
            ActionButton(
                icon = if (favCheck) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                label = if (favCheck) "取消收藏" else "收藏",
                tint = if (favCheck) FavoriteTint else MaterialTheme.colorScheme.onSurfaceVariant,
                textColor = MaterialTheme.colorScheme.onSurfaceVariant,
                onClick = {
                    itemActions.runWithErrorReport("收藏失败", NoteSyncUpdateRunner(itemActions, allNotes, !favCheck)::invoke)
                    selectedIds.value = emptySet()
                    expandedState.value = false
                }
            )
            // Only raises reminderState and leaves the selection and expandedState as they are.
            ActionButton(
                icon = Icons.Filled.Alarm,
                label = "转提醒",
                tint = ReminderTint,
                textColor = MaterialTheme.colorScheme.onSurfaceVariant,
                onClick = { reminderState.value = true }
            )
        }
        ActionButton(
            icon = Icons.Filled.Delete,
            label = "删除",
            tint = DeleteTint,
            onClick = remember(allNotes, allTodos, itemActions, repository, scope) {
                // remember keeps one BackgroundTask across recompositions and builds a new one
                // only when an id set, a view model or the scope changes. expandedState,
                // selectedIds and onDone are not keys, so the instances passed first stay in use.
                BackgroundTask(
                    allNotes,
                    allTodos,
                    itemActions,
                    repository,
                    scope,
                    expandedState as MutableState<Any?>,
                    selectedIds as MutableState<Any?>,
                    onDone
                )
            }
        )
    }
}
