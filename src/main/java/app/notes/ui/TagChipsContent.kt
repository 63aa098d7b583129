/*
 * Lays out one suggestion chip per tag in a wrapping row, with 6 dp gaps in both directions. Each
 * chip's click handler is a FlashItemActionHandler built from the tag, tagsCopy, onTagClick and
 * state. The handler is remembered, so it is rebuilt only when tagsCopy, onTagClick or the tag
 * changes.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SuggestionChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flash.ui.FlashItemActionHandler
import app.flash.ui.TagLabelLambda

@Composable
fun AnimatedVisibilityScope.TagChipsContent(
    tags: List<String>,
    tagsCopy: List<String>,
    onTagClick: (String) -> Unit,
    state: MutableState<*>
) {
    FlowRow(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        var index = 0
        val size = tags.size
        while (index < size) {
            val tag = tags[index]
            // state is not a remember key, so passing a different state object keeps the earlier
            // handler.
            SuggestionChip(onClick = remember(tagsCopy, onTagClick, tag) {
                FlashItemActionHandler(tag, tagsCopy, onTagClick, state, 8)
            }, label = {
                TagLabelLambda(tag)
            })
            index++
        }
    }
}
