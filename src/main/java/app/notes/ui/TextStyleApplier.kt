/*
 * Applies inline styling to the text block that has focus. In mode 0, a marker string is toggled
 * around the selection or the cursor; in any other mode, text is wrapped in {color:...}{/color}
 * tags. Each call returns early when no text block with a field value is focused. Otherwise it
 * pushes an undo snapshot, computes the new content and selection, and passes both to
 * NoteScreenContent.applyHighlight. Marker toggling removes markers found just outside or just
 * inside the selection and otherwise adds them. Colour handling replaces a surrounding or selected
 * colour tag instead of nesting a new one.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import app.editor.FocusedBlock
import app.editor.TextBlock
import androidx.compose.ui.text.TextRange
import java.util.regex.Pattern

/**
 * Invoked as a one-argument function whose string is a marker in mode 0 and a colour value
 * otherwise. cursorState, selectionFn and updateFn are only passed on to pushUndoSnapshot.
 */
class TextStyleApplier(
    private val mode: Int,
    private val valueState: MutableState<FocusedBlock?>,
    private val cursorState: MutableState<Any?>,
    private val markerState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val selectionFn: Any,
    private val updateFn: Any,
) : Function1<String, Unit> {

    override fun invoke(tagOrColor: String) {
        when (mode) {
            0 -> {
                val snapshot = valueState.value ?: return
                val block = snapshot.block as? TextBlock ?: return
                val tfv = snapshot.textFieldValue ?: return
        // The snapshot is taken after the focus checks, so an early return records no undo step.
        NoteScreenContent.pushUndoSnapshot(selectionFn, updateFn, cursorState, markerState)
        val tag = tagOrColor

        // min and max put a backward selection in order, so start is never greater than end.
        val sel = tfv.selection
        val start = sel.min
        val end = sel.max
        val text = block.content

        if (start != end) {
            when {
                // Unwraps when the marker sits right outside both ends of the selection. For
                // example, with "**" and text "a**b**c" where "b" is selected (3..4), the result
                // is "abc" with selection 1..2.
                start >= tag.length && end + tag.length <= text.length
                        && text.substring(start - tag.length, start) == tag
                        && text.substring(end, end + tag.length) == tag
                        && (tag.length != 1 || hasOddMarkerRuns(text, start, end, tag[0])) -> {
                    val prefix = text.substring(0, start - tag.length)
                    val selected = text.substring(start, end)
                    val suffix = text.substring(end + tag.length)
                    val newText = prefix + selected + suffix
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        newText, TextRange(start - tag.length, end - tag.length)
                    )
                }
                // Unwraps when the selection itself begins and ends with the marker, for example
                // selecting "**b**" leaves "b" selected. The length check of at least twice the
                // tag stops the two ends from overlapping.
                text.substring(start, end).let { sel ->
                    sel.length >= tag.length * 2 && sel.startsWith(tag) && sel.endsWith(tag)
                } -> {
                    val selected = text.substring(start, end)
                    val inner = selected.substring(tag.length, selected.length - tag.length)
                    val prefix = text.substring(0, start)
                    val suffix = text.substring(end)
                    val newText = prefix + inner + suffix
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        newText, TextRange(start, start + inner.length)
                    )
                }
                else -> {
                    // Wraps the selection and shifts the range right by the tag length, so the
                    // same characters stay selected.
                    val prefix = text.substring(0, start)
                    val selected = text.substring(start, end)
                    val suffix = text.substring(end)
                    val newText = prefix + tag + selected + tag + suffix
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        newText, TextRange(start + tag.length, end + tag.length)
                    )
                }
            }
        } else {
            // Handles a collapsed cursor sitting between an opening and a closing marker, as in
            // "**|**", by removing both markers.
            when {
                start >= tag.length && start + tag.length <= text.length
                        && text.substring(start - tag.length, start) == tag
                        && text.substring(start, start + tag.length) == tag
                        && (tag.length != 1 || hasOddMarkerRuns(text, start, start, tag[0])) -> {
                    // The right marker is removed first so that the indices of the left marker
                    // stay valid.
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        text.removeRange(start, start + tag.length).removeRange(start - tag.length, start),
                        TextRange(start - tag.length, start - tag.length)
                    )
                }
                else -> {
                    // With nothing to remove, an empty marker pair is inserted and the cursor is
                    // placed between the two markers.
                    val prefix = text.substring(0, start)
                    val suffix = text.substring(start)
                    val newText = prefix + tag + tag + suffix
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        newText, TextRange(start + tag.length, start + tag.length)
                    )
                }
            }
        }

            }
            else -> {
                val snapshot = valueState.value ?: return
                val block = snapshot.block as? TextBlock ?: return
                val tfv = snapshot.textFieldValue ?: return
        NoteScreenContent.pushUndoSnapshot(selectionFn, updateFn, cursorState, markerState)
        val color = tagOrColor
        val selRange = tfv.selection
        val start = selRange.min
        val end = selRange.max
        // The opening tag is always written with the color: prefix, whatever form the tag it
        // replaces had.
        val colorTag = "{color:$color}"

        // Matches an opening tag, with or without the color: prefix, that ends exactly where the
        // selection starts.
        val openStyleTagRegex = java.util.regex.Pattern.compile("\\{(?:color:)?([^}]+)\\}$")
        // Matches {/color} or {/} when it starts exactly where the selection ends.
        val closeStyleTagRegex = java.util.regex.Pattern.compile("^\\{/(?:color)?\\}")

        if (start == end) {
            val text = block.content
            // Finds styled spans whose inner text is at least one character long. The lazy body
            // stops at the first closing tag.
            val styleTagPattern = Regex("\\{(?:color:)?([^}]+)\\}(.+?)\\{/(?:color)?\\}")
            // Picks the first span whose inner text contains the cursor. Both bounds are
            // inclusive, so a cursor right after the opening tag or right before the closing tag
            // counts.
            val enclosingTag = styleTagPattern.findAll(text).firstOrNull { match ->
                val openEnd = match.range.first + match.value.indexOf('}') + 1
                val closeStart = openEnd + match.groupValues[2].length
                start in openEnd..closeStart
            }

            if (enclosingTag != null) {
                val innerText = enclosingTag.groupValues[2]
                val openEnd = enclosingTag.range.first + enclosingTag.value.indexOf('}') + 1
                // Clamps the cursor's offset inside the inner text to the range 0 through the
                // inner text's length.
                val cursorInInner = (start - openEnd).coerceIn(0, innerText.length)

                val before = text.substring(0, enclosingTag.range.first)
                val after = text.substring(enclosingTag.range.last + 1)
                // Rebuilds the span with the new colour, and the closing tag is always written as
                // {/color}.
                val newText = "$before$colorTag$innerText{/color}$after"
                // Keeps the cursor at the same place inside the inner text. For example, with
                // "{color:red}hi{/color}" at 0, cursor 12 and colour "blue", the tag length is 12,
                // so the cursor moves to 0 + 12 + 1 = 13.
                val cursorPos = enclosingTag.range.first + colorTag.length + cursorInInner

                NoteScreenContent.applyHighlight(
                    markerState, selectionState, valueState, snapshot,
                    newText, TextRange(cursorPos, cursorPos)
                )
            } else {
                // With no span around the cursor, placeholder text is inserted inside new tags.
                // The +2 selects that two-character placeholder.
                val before = text.substring(0, start)
                val after = text.substring(start)
                val newText = "$before${colorTag}文本{/color}$after"
                NoteScreenContent.applyHighlight(
                    markerState, selectionState, valueState, snapshot,
                    newText, TextRange(start + colorTag.length, start + colorTag.length + 2)
                )
            }
        } else {
            val text = block.content
            val beforeSel = text.substring(0, start)
            val afterSel = text.substring(end)
            // Because both patterns are anchored, find() only succeeds when a tag touches the
            // selection boundary.
            val openMatch = openStyleTagRegex.matcher(beforeSel).let { m -> if (m.find()) m else null }
            val closeMatch = closeStyleTagRegex.matcher(afterSel).let { m -> if (m.find()) m else null }

            val selectedText = text.substring(start, end)
            // When tags touch both ends of the selection, they are replaced with the new colour
            // instead of being nested.
            if (openMatch != null && closeMatch != null) {
                // dropLast and drop use the matched lengths, so exactly the old opening and
                // closing tags are stripped.
                val newBefore = beforeSel.dropLast(openMatch.group(0)!!.length)
                val newAfter = afterSel.drop(closeMatch.group(0)!!.length)
                val newText = "$newBefore${colorTag}${selectedText}{/color}$newAfter"
                val handleStart = newBefore.length + colorTag.length
                NoteScreenContent.applyHighlight(
                    markerState, selectionState, valueState, snapshot,
                    newText, TextRange(handleStart, handleStart + selectedText.length)
                )
            } else {
                // Handles a selection that is itself one whole styled span by recolouring it and
                // selecting only its inner text.
                val singleMatch = Pattern.compile("^\\{(?:color:)?([^}]+)\\}(.+?)\\{/(?:color)?\\}$").matcher(selectedText).let { m -> if (m.find()) m else null }
                if (singleMatch != null) {
                    val innerText = singleMatch.group(2)!!
                    val newText = "${text.substring(0, start)}${colorTag}${innerText}{/color}${text.substring(end)}"
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        newText, TextRange(start + colorTag.length, start + colorTag.length + innerText.length)
                    )
                } else {
                    // A plain selection is wrapped in new colour tags, and the range is shifted by
                    // the opening tag's length.
                    val prefix = text.substring(0, start)
                    val suffix = text.substring(end)
                    val newText = "$prefix${colorTag}${selectedText}{/color}$suffix"
                    NoteScreenContent.applyHighlight(
                        markerState, selectionState, valueState, snapshot,
                        newText, TextRange(start + colorTag.length, end + colorTag.length)
                    )
                }
            }
        }

            }
        }
    }

    // For a single-character marker, the runs of that character ending at `before`
    // and starting at `after` must both have odd length to count as a wrapping pair.
    private fun hasOddMarkerRuns(text: String, before: Int, after: Int, marker: Char): Boolean {
        // Counts marker characters moving leftward from just before `before`, stopping at the
        // first other character or at the start of the text.
        var leftRun = 0
        var index = before - 1
        while (index >= 0 && text[index] == marker) {
            leftRun++
            index--
        }
        var rightRun = 0
        // The right-hand run starts at `after` itself; in the cursor case, before and after are
        // the same index.
        index = after
        while (index < text.length && text[index] == marker) {
            rightRun++
            index++
        }
        // With "*", the text "**b**" with "b" selected gives runs of 2 and 2, so it is not treated
        // as a pair. "***b***" gives runs of 3 and 3, so it is.
        return leftRun % 2 == 1 && rightRun % 2 == 1
    }
}
