/*
 * Renders one TagGroup as a wrapping row of chips. Each child's key is built from the group root
 * and the child name, and that key decides whether the chip is selected and whether it gets an
 * edit action. animatedContent puts the chips in a padded FlowRow with 8 dp gaps. Because it
 * extends AnimatedVisibilityScope, it can only be called from inside that scope.
 */
package app.flash.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
class FlowRowContent(
    private val caseIndex: Int,
    private val group: TagGroup,
    private val selectedKeys: Set<String>,
    private val context: Context,
    private val onSelect: (String) -> Unit,
    private val onEdit: () -> Unit,
) {
    @Composable
    fun FlowRowScope.content() {
        group.children.forEach { p ->
            val key = "${group.root}/$p"
            val selected = key in selectedKeys
            // Remembered per key, so a chip keeps the same ClickAction across recompositions until
            // context, onSelect or key changes.
            val onClick = remember(context, onSelect, key) {
                ClickAction(onSelect, context, key)
            }
            val onEditClick = if (key in selectedKeys) remember(context, onEdit) { EditAction(onEdit, context, 3) } else null
            TagChip(p, selected, onClick, onEditClick)
        }
    }

    @Composable
    fun AnimatedVisibilityScope.animatedContent() {
        val hArrangement = Arrangement.spacedBy(8.dp)
        val vArrangement = Arrangement.spacedBy(8.dp)
        val modifier = Modifier.padding(start = 22.dp, top = 6.dp, bottom = 4.dp)
        FlowRow(modifier = modifier, horizontalArrangement = hArrangement, verticalArrangement = vArrangement) {
            content()
        }
    }
}
