/*
 * Renders one of two composable bodies from the same untyped constructor fields, casting each
 * field to the type the chosen branch needs, so a mismatched field throws ClassCastException
 * during composition. Kind 0 reads a FocusedBlock from callbackState, builds five remembered
 * handler objects over the tag list, child list, tag state and selection, and passes them with the
 * accent color to markdownLine. Any other kind draws a card with a header, a height-capped
 * scrolling list of sub-tags with check marks and optional expand controls, and a right-aligned
 * text button.
 */
package app.notes.ui

import O.S4
import O.q0_2
import R.b0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.editor.FocusedBlock
import app.editor.TextButtonContent
import app.tags.ExpandTagAction
import b0.u_2
import v.f0_2

// Shared content lambda: kind 0 renders the slide panel, any other kind the tag picker card.
class TagPanelContent(
    private val panelState: Any?,
    private val tagsState: b0_2<*>,
    private val subTags: List<*>,
    private val selectedSet: Any?,
    private val color: Color,
    private val callbackState: Any?,
    private val noteState: Any?,
    private val kind: Int
) {
    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // callbackState must be a b0_2 whose value is a FocusedBlock, and it is read again
                // on every recomposition of this branch.
                val value = (callbackState as b0_2<*>).value as FocusedBlock
                val tagList = panelState as u_2<*>
                val childList = subTags as u_2<*>
                val selection = selectedSet as b0_2<*>
                val extraState = noteState as b0_2<*>
                // All five handlers share the same four remember keys, so they are rebuilt
                // together when any key changes; callbackState and extraState are captured but are
                // not keys.
                val prefixHandler = remember(tagList, tagsState, childList, selection) {
                    // The trailing 0 and 1 select the two PrefixSubmitHandler variants, while
                    // TagStateUpdater takes its variant as the first argument instead.
                    PrefixSubmitHandler(callbackState, tagList, childList, tagsState, selection, 0)
                }
                val stateUpdater = remember(tagList, tagsState, childList, selection) {
                    TagStateUpdater(0, callbackState, tagsState, selection, extraState, tagList, childList)
                }
                val panelAction = remember(tagList, tagsState, childList, selection) {
                    TagPanelAction(callbackState, tagList, childList, tagsState, selection, extraState)
                }
                val secondPrefixHandler = remember(tagList, tagsState, childList, selection) {
                    PrefixSubmitHandler(callbackState, tagList, childList, tagsState, selection, 1)
                }
                val secondStateUpdater = remember(tagList, tagsState, childList, selection) {
                    TagStateUpdater(1, callbackState, tagsState, selection, extraState, tagList, childList)
                }
                // markdownLine takes the handlers by position, so the variant 0 and variant 1
                // handlers must stay in this order.
                markdownLine(
                    value,
                    prefixHandler,
                    stateUpdater,
                    panelAction,
                    secondPrefixHandler,
                    secondStateUpdater,
                    color
                )
            }
            else -> {
                Column(Modifier.fillMaxWidth().padding(20.dp)) {
                    Row(Modifier.padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // panelState is read as a nullable tag name. The header shows a back icon
                        // and that name only when the list in tagsState is non-empty; otherwise it
                        // shows the generic title.
                        val text = panelState as String?
                        if (!(tagsState.value as List<*>).isEmpty()) {
                            // The click action is remembered without keys, so the first
                            // TagPathAction, built with the tagsState of that composition, is kept
                            // for as long as this icon stays in composition.
                            Icon(
                                a.a_2.e0(),
                                "返回",
                                tint = q0_2.a.current.q,
                                modifier = Modifier.size(20.dp)
                                    .clip(CircleShape)
                                    .clickable(onClick = remember { TagPathAction(tagsState, 4) })
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("#" + text, f0_2.a(), style = S4.a.current.h)
                        } else {
                            Text("选择标签", f0_2.a(), style = S4.a.current.h)
                        }
                    }
                    // heightIn caps the list at 320.dp, so long tag lists scroll inside the card
                    // while the action row stays visible.
                    Column(
                        Modifier.fillMaxWidth().heightIn(max = 320.dp).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        // Each subTags entry must be a pair of a name and an expand flag, and the
                        // unchecked cast only fails when an entry is destructured. For example,
                        // with panelState "work" the entry "work/urgent" shows as "#urgent", and
                        // with a null panelState it shows as "#work/urgent".
                        val text = panelState as String?
                        for ((name, expanded) in subTags as List<Pair<String, Boolean>>) {
                            // Inside a parent tag only the last path segment is shown
                            val label = if (text != null) name.substringAfterLast('/') else name
                            // Selection is matched on the full name, not the shortened label, so
                            // selectedSet must hold full tag names.
                            val selected = (selectedSet as Set<*>).contains(name)
                            val onTagClick = callbackState as (String) -> Unit
                            // clickable comes before padding, so taps anywhere in the padded row
                            // reach TagCallbackAction, which is remembered per callback and name;
                            // selected rows get a 10% alpha tint of color.
                            Row(
                                Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(if (selected) color.copy(alpha = 0.1f) else Color.Transparent)
                                    .clickable(onClick = remember(onTagClick, name) { TagCallbackAction(1, name, onTagClick) })
                                    .padding(start = 12.dp, top = 10.dp, end = 4.dp, bottom = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (selected) {
                                    Icon(M.a_2.g(), null, Modifier.size(16.dp), color)
                                } else {
                                    // A 16.dp spacer stands in for the check icon so labels line
                                    // up in one column.
                                    Spacer(Modifier.size(16.dp))
                                }
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    "#$label",
                                    f0_2.a(),
                                    color = if (selected) color else q0_2.a.current.q,
                                    style = S4.a.current.k
                                )
                                // The expand icon has its own clickable, so taps on it go to
                                // ExpandTagAction instead of the row's click; indication = null
                                // drops the ripple.
                                if (expanded) {
                                    Icon(
                                        M.c_2.h(),
                                        "展开子标签",
                                        tint = q0_2.a.current.s.copy(alpha = 0.5f),
                                        modifier = Modifier.size(36.dp)
                                            .clip(CircleShape)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                                onClick = remember(name) { ExpandTagAction(name, tagsState) }
                                            )
                                            .padding(8.dp)
                                    )
                                } else {
                                    // A 36.dp spacer matches the expand icon's width, so rows
                                    // whose flag is false keep the same layout.
                                    Spacer(Modifier.width(36.dp))
                                }
                            }
                        }
                    }
                    Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.End) {
                        // noteState must be a () -> Unit in this branch and is used directly as
                        // the button's click handler.
                        TextButton(onClick = noteState as () -> Unit) {
                            TextButtonContent(1, color)
                        }
                    }
                }
            }
        }
    }
}
