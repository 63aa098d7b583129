/*
 * Shows one suggestion chip per string in items, inside a wrapping row with 6dp gaps between chips
 * and between lines. Content2 builds the FlowRow and calls Content inside it. Content gives each
 * chip a FlashItemActionHandler as its click action, built from the item, the selected list and
 * the two shared states.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flash.ui.FlashItemActionHandler

class ChipRowContent(
    private val items: List<String>,
    private val selected: List<String>,
    private val selectionState: MutableState<String>,
    private val textState: MutableState<String>,
    private val mode: Int
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        items.forEach { item ->
            val chiplambda = remember(selected, selectionState, textState, item) { FlashItemActionHandler(item, selected, selectionState, textState, 13) }
            SuggestionChip(onClick = chiplambda, label = { Text(item) })
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun AnimatedVisibilityScope.Content2() {
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Content extends FlowRowScope, so it can only be called here, inside the FlowRow
            // content lambda where that receiver exists.
            Content()
        }
    }
}
