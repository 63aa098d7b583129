/*
 * Compose building blocks for a note screen: action bars, a Markdown formatting toolbar, a tag
 * sheet with a nested tag browser, and a sheet that hosts the note editor. Every composable here
 * reports user actions through callbacks, and the caller owns the text, flags and edits. The only
 * state kept locally is remembered UI state: the tag input's cursor, whether the tag tree is open,
 * the tree's navigation stack, and the editor sheet's last item and draft. The Markdown toolbar
 * works out on each recomposition which buttons are lit, from the focused block's prefix and
 * selection. It uses isDelimited for the inline markers.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardHide
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.editor.FocusedBlock
import app.editor.TextBlock
import com.ralvavo.data.model.FlashItem
import sheet.SlideUpSheet

// A field, as the Java actions read it (CallbackRunner, PathInputAction).
@JvmField
val namedColors: List<Pair<String, Color>> = listOf(
    Pair("red", Color(0xFFEF5350)),
    Pair("orange", Color(0xFFFFA726)),
    Pair("yellow", Color(0xFFFFEE58)),
    Pair("green", Color(0xFF66BB6A)),
    Pair("blue", Color(0xFF42A5F5)),
    Pair("purple", Color(0xFFAB47BC)),
    Pair("pink", Color(0xFFEC407A)),
    Pair("cyan", Color(0xFF26C6DA)),
    Pair("gray", Color(0xFF9E9E9E))
)

// ── Toolbar ─────────────────────────────────────────────────────────────────

@Composable fun container(onEdit: () -> Unit, onCopy: () -> Unit, onShare: () -> Unit, onTags: () -> Unit, onDelete: () -> Unit) {
    // A shadowed strip of five icon-over-label actions spread evenly across the width; each one
    // only forwards its click to the matching callback.
    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 4.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            labelWithIcon(Icons.Filled.Edit, "Edit", onEdit)
            labelWithIcon(Icons.Filled.ContentCopy, "Copy", onCopy)
            labelWithIcon(Icons.Filled.Share, "Share", onShare)
            labelWithIcon(Icons.AutoMirrored.Filled.Label, "Tags", onTags)
            labelWithIcon(Icons.Filled.Delete, "Delete", onDelete)
        }
    }
}

/**
 * The Format and Color buttons take the accent colour when their flag is true and the neutral
 * onSurfaceVariant colour otherwise, while Hide is always neutral. The flags only affect colour;
 * the caller toggles and stores them.
 */
@Composable fun formatBar(onToggleFormat: () -> Unit, onToggleColors: () -> Unit, onClose: () -> Unit, formatActive: Boolean, colorsActive: Boolean, accent: Color) {
    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 4.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            showLabel(Icons.Filled.TextFields, "Format", formatActive, accent, onToggleFormat)
            showLabel(Icons.Filled.Palette, "Color", colorsActive, accent, onToggleColors)
            labelWithIcon(Icons.Filled.KeyboardHide, "Hide", onClose)
        }
    }
}

/**
 * A 52dp top bar with back, undo and redo on the left and more and done on the right.
 */
@Composable fun settingsToggles(
    canUndo: Boolean, canRedo: Boolean,
    onBack: () -> Unit, onUndo: () -> Unit, onRedo: () -> Unit,
    onMore: () -> Unit, onDone: () -> Unit, accent: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        Spacer(Modifier.width(4.dp))
        // enabled = false blocks clicks, but the tint is set explicitly, so the dimmed 30% alpha
        // colour is what shows the disabled state.
        IconButton(onClick = onUndo, enabled = canUndo) {
            Icon(Icons.AutoMirrored.Filled.Undo, contentDescription = "撤销", tint = if (canUndo) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
        }
        IconButton(onClick = onRedo, enabled = canRedo) {
            Icon(Icons.AutoMirrored.Filled.Redo, contentDescription = "重做", tint = if (canRedo) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
        }
        // The weighted spacer takes all remaining width, which pushes the last two buttons to the
        // right edge.
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onMore) { Icon(Icons.Filled.MoreVert, contentDescription = "更多") }
        IconButton(onClick = onDone) { Icon(Icons.Filled.Check, contentDescription = "完成") }
    }
}

/**
 * The clip comes before clickable so the ripple stays inside the 8dp rounded corners, and padding
 * comes after clickable so the padded area is also touchable. The label text doubles as the icon's
 * content description.
 */
@Composable fun labelWithIcon(icon: ImageVector, text: String, onClick: () -> Unit, color: Color = MaterialTheme.colorScheme.onSurfaceVariant) {
    Column(
        modifier = Modifier.clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = text, modifier = Modifier.size(22.dp), tint = color)
        Spacer(Modifier.height(2.dp))
        Text(text, color = color, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Chooses between the caller's colour and the neutral colour by isActive, then draws a plain
 * labelWithIcon.
 */
@Composable fun showLabel(icon: ImageVector, label: String, isActive: Boolean, color: Color, onClick: () -> Unit) {
    val displayColor = if (isActive) color else MaterialTheme.colorScheme.onSurfaceVariant
    labelWithIcon(icon, label, onClick, displayColor)
}

/**
 * A dim text pipe with spaces around it, used as a visual divider inside toolbar rows.
 */
@Composable fun separator() {
    Text("  |  ", color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f), style = MaterialTheme.typography.labelSmall)
}

/**
 * Both directions run a 200ms vertical expand or shrink together with a fade that uses the default
 * timing.
 */
@Composable fun animatedVisibility(visible: Boolean, content: @Composable AnimatedVisibilityScope.() -> Unit) {
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(tween(200)) + fadeIn(),
        exit = shrinkVertically(tween(200)) + fadeOut(),
        content = content
    )
}

// ── Markdown toolbar ────────────────────────────────────────────────────────

@Composable fun chip(label: String, selected: Boolean, tint: Color, fontWeight: FontWeight = FontWeight.Medium, fontSize: TextUnit = 13.sp, onClick: () -> Unit) {
    // When selected, the chip gets a 15% tint background, tinted text and a 30% tint border. When
    // not selected, it has a plain surface background and no border, because the border modifier
    // is only added when selected.
    val bg = if (selected) tint.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surface
    val textColor = if (selected) tint else MaterialTheme.colorScheme.onSurface
    val borderColor = if (selected) tint.copy(alpha = 0.3f) else Color.Transparent
    val style = MaterialTheme.typography.labelMedium.copy(fontSize = fontSize, fontWeight = fontWeight)
    val modifier = Modifier.clip(RoundedCornerShape(8.dp))
        .background(bg)
        .then(if (selected) Modifier.border(1.dp, borderColor, RoundedCornerShape(8.dp)) else Modifier)
    Text(
        label,
        modifier = modifier.clickable { onClick() }.padding(horizontal = 14.dp, vertical = 8.dp),
        color = textColor,
        style = style
    )
}

/**
 * A 44dp rounded square holding a short styled label. The style flags change only how the label is
 * drawn.
 */
@Composable fun colorSwatch(
    label: String,
    fontWeight: FontWeight = FontWeight.Medium,
    italic: Boolean = false,
    strikethrough: Boolean = false,
    underline: Boolean = false,
    monospace: Boolean = false,
    background: Color? = null,
    selected: Boolean,
    color: Color,
    onClick: () -> Unit
) {
    // background is used only while not selected. A null background falls back to the theme
    // surface.
    val bg = if (selected) color.copy(alpha = 0.12f) else background ?: MaterialTheme.colorScheme.surface
    val textColor = if (selected) color else MaterialTheme.colorScheme.onSurface
    Box(
        modifier = Modifier.size(44.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .then(if (selected) Modifier.border(1.dp, color.copy(alpha = 0.3f), RoundedCornerShape(10.dp)) else Modifier)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            label,
            color = textColor,
            style = MaterialTheme.typography.labelMedium.copy(
                fontSize = 15.sp,
                fontWeight = fontWeight,
                fontStyle = if (italic) FontStyle.Italic else null,
                fontFamily = if (monospace) FontFamily.Monospace else null,
                textDecoration = if (strikethrough) TextDecoration.LineThrough else if (underline) TextDecoration.Underline else null
            )
        )
    }
}

/**
 * A dim label, a separator and the character count with its unit suffix, all on one padded row.
 */
@Composable fun countLabel(label: String, charCount: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
        separator()
        Text("$charCount 字", color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Declared on RowScope so that weight(1f) is available; two of these in one row split the width
 * equally.
 */
@Composable fun RowScope.optionRow(text: String, icon: ImageVector, selected: Boolean, color: Color, onSelect: (Boolean) -> Unit) {
    val contentColor = if (selected) color else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.55f)
    val borderColor = if (selected) color.copy(alpha = 0.4f) else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.12f)
    Row(
        modifier = Modifier.weight(1f)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .clickable { onSelect(!selected) }
            .padding(horizontal = 14.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = text, modifier = Modifier.size(17.dp), tint = contentColor)
        Spacer(Modifier.width(7.dp))
        Text(
            text,
            color = contentColor,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
        )
    }
}

/**
 * Keeps no state. Every lit button is recomputed from the focused block on each recomposition.
 * Clicks only hand a prefix or marker string to a callback, and the caller applies the edit.
 */
@Composable fun markdownLine(
    focused: FocusedBlock?,
    onSetBlockType: (String) -> Unit,
    onWrapSelection: (String) -> Unit,
    onInsertLink: () -> Unit,
    onSetPrefix: (String) -> Unit,
    onInsertCodeBlock: (String) -> Unit,
    accent: Color
) {
    // With no focus, or a focused block that is not a TextBlock, tb is null and p and c are empty.
    // Every type flag is then false, including textType, which requires tb.
    val tb = focused?.block as? TextBlock
    val p = tb?.prefix ?: ""
    val c = tb?.content ?: ""

    // Each heading check rejects the next deeper level. For example, p = "## " fails the "# " test
    // because its second character is '#', so only h2 is true.
    val h1 = p.startsWith("# ") && !p.startsWith("## ")
    val h2 = p.startsWith("## ") && !p.startsWith("### ")
    val h3 = p.startsWith("### ") && !p.startsWith("#### ")
    // Plain text means a text block whose prefix matches none of the heading, quote, list or
    // checkbox forms. An empty prefix therefore lights T.
    val textType = tb != null && !h1 && !h2 && !h3 && !p.startsWith("> ") && !p.startsWith("- ") && !p.startsWith("* ") && !p.startsWith("- [") && !p.matches(Regex("\\d+\\.\\s"))
    val quoteType = p.startsWith("> ")
    // Bullets need the prefix to be exactly "- " or "* ". A checkbox prefix such as "- [ ] "
    // starts with "- " but counts only as checkType.
    val bulletType = p == "- " || p == "* "
    // matches requires the whole prefix to fit the pattern. "12. " qualifies, while "1." without
    // the trailing whitespace does not.
    val numberType = p.matches(Regex("\\d+\\.\\s"))
    val checkType = p.startsWith("- [")

    // min and max put the range in order even when the selection was dragged backwards. With no
    // focus, both are 0 and hasSel is false.
    val selection = focused?.value?.selection
    val selStart = selection?.min ?: 0
    val selEnd = selection?.max ?: 0
    val hasSel = selStart != selEnd

    val boldOn = isDelimited(hasSel, selStart, selEnd, c, "**")
    val italicOn = isDelimited(hasSel, selStart, selEnd, c, "*")
    val strikeOn = isDelimited(hasSel, selStart, selEnd, c, "~~")
    val markOn = isDelimited(hasSel, selStart, selEnd, c, "==")
    val codeOn = isDelimited(hasSel, selStart, selEnd, c, "`")
    // With a selection, the link button is lit only when the selected text is exactly one
    // [label](target) link. With no selection, it is lit when "](" appears anywhere in the block's
    // content.
    val linkOn = if (hasSel) Regex("\\[([^\\]]+)\\]\\([^)]*\\)").matches(c.substring(selStart, selEnd)) else c.contains("](")

    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 4.dp) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // These five replace the block type through onSetBlockType; T sends an empty prefix.
            colorSwatch("T", selected = textType, color = accent) { onSetBlockType("") }
            colorSwatch("H1", selected = h1, color = accent) { onSetBlockType("# ") }
            colorSwatch("H2", selected = h2, color = accent) { onSetBlockType("## ") }
            colorSwatch("H3", selected = h3, color = accent) { onSetBlockType("### ") }
            colorSwatch(">", selected = quoteType, color = accent) { onSetBlockType("> ") }
            separator()
            // List styles go through onSetPrefix rather than onSetBlockType; numbered lists always
            // send "1. ".
            colorSwatch("-", selected = bulletType, color = accent) { onSetPrefix("- ") }
            colorSwatch("1.", selected = numberType, color = accent) { onSetPrefix("1. ") }
            colorSwatch("[ ]", selected = checkType, color = accent) { onSetPrefix("- [ ] ") }
            separator()
            // Inline styles send their delimiter to onWrapSelection; their lit state comes from
            // the isDelimited results above. M uses an underline glyph for the == marker.
            colorSwatch("B", fontWeight = FontWeight.Bold, selected = boldOn, color = accent) { onWrapSelection("**") }
            colorSwatch("I", italic = true, selected = italicOn, color = accent) { onWrapSelection("*") }
            colorSwatch("S", strikethrough = true, selected = strikeOn, color = accent) { onWrapSelection("~~") }
            colorSwatch("M", underline = true, selected = markOn, color = accent) { onWrapSelection("==") }
            colorSwatch("`", monospace = true, selected = codeOn, color = accent) { onWrapSelection("`") }
            colorSwatch("[]()", selected = linkOn, color = accent) { onInsertLink() }
            // The code-block button is never shown as selected; it only triggers the insert.
            colorSwatch("```", monospace = true, selected = false, color = accent) { onInsertCodeBlock("```") }
        }
    }
}

// Whether the selection (or the cursor when nothing is selected) sits inside a pair of [marker] delimiters.
fun isDelimited(hasSel: Boolean, selStart: Int, selEnd: Int, text: String, marker: String): Boolean {
    val mLen = marker.length
    // There are two ways a selection counts as styled: the markers sit just outside it, or the
    // selected text itself begins and ends with them. The substring calls assume selStart <=
    // selEnd <= text.length.
    if (hasSel) {
        // Example with text "a**b**c", "b" selected (3..4) and marker "**": text[1..3) and
        // text[4..6) are both "**", so the result is true.
        if (selStart >= mLen && selEnd + mLen <= text.length &&
            text.substring(selStart - mLen, selStart) == marker &&
            text.substring(selEnd, selEnd + mLen) == marker) {
            // A single-char marker must not be half of a doubled one (e.g. `*` inside `**`)
            if (mLen == 1) {
                // The loops count the run of the marker character on each side of the selection.
                val ch = marker[0]
                var before = 0
                var i = selStart - 1
                while (i >= 0 && text[i] == ch) { before++; i-- }
                var after = 0
                var j = selEnd
                while (j < text.length && text[j] == ch) { after++; j++ }
                // An even run means the single marker is part of doubled ones. In "a**b**c" with
                // "*", the runs are 2 and 2, so the result is false. In "***b***" they are 3 and
                // 3, so italic stays lit inside bold.
                if (before % 2 == 0 || after % 2 == 0) return false
            }
            return true
        }
        // Fallback for a selection that includes the markers. "**b**" selected is length 5, which
        // is at least 4, and it starts and ends with "**". Requiring twice the marker length keeps
        // a selected bare "**" from counting.
        val inside = text.substring(selStart, selEnd)
        return inside.length >= mLen * 2 && inside.startsWith(marker) && inside.endsWith(marker)
    }
    // Cursor directly between an opening and a closing marker
    if (selStart >= mLen && selStart + mLen <= text.length &&
        text.substring(selStart - mLen, selStart) == marker &&
        text.substring(selStart, selStart + mLen) == marker) {
        // With no selection, only a cursor squeezed directly between an opening and a closing
        // marker counts. "****" with the cursor at 2 is true for "**", while a cursor in the
        // middle of "**word**" is false.
        if (mLen == 1) {
            val ch = marker[0]
            var b = 0
            var i = selStart - 1
            while (i >= 0 && text[i] == ch) { b++; i-- }
            var a = 0
            var j = selStart
            while (j < text.length && text[j] == ch) { a++; j++ }
            // Same odd-run rule: "**" with the cursor at 1 gives runs of 1 and 1, which is true,
            // and "****" with the cursor at 2 gives 2 and 2, which is false for "*".
            return b % 2 == 1 && a % 2 == 1
        }
        return true
    }
    // Reached for a collapsed cursor that does not sit between two markers.
    return false
}

// ── Tags ────────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable fun tagFilterSection(
    text: String,
    allTags: List<String>,
    pinned: Boolean,
    archived: Boolean,
    onTextChange: (String) -> Unit,
    onPinnedChange: (Boolean) -> Unit,
    onArchivedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    tint: Color
) {
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Controls whether the tag tree dialog (panel) is drawn below the sheet.
    var showTree by remember { mutableStateOf(false) }
    // The field keeps its own TextFieldValue so that cursor and selection survive recomposition;
    // text only sets the starting value, with the cursor at the end.
    var input by remember { mutableStateOf(TextFieldValue(text, TextRange(text.length))) }

    // Resyncs the field when the caller's text changes from elsewhere, for example after a tree
    // toggle. While typing, text equals input.text, so the cursor is left alone.
    LaunchedEffect(text) {
        if (input.text != text) input = TextFieldValue(text, TextRange(text.length))
    }

    // Everything before the last comma is already entered; the last part is the current query
    val parts = input.text.split(",")
    // For "work, home, ho", parts is ["work", " home", " ho"]. The trimmed, non-empty earlier
    // parts {"work", "home"} count as already entered.
    val entered = parts.dropLast(1).map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    // The query above is "ho". Right after a comma, for example "work, ", the query is blank.
    val query = parts.lastOrNull()?.trimStart() ?: ""
    // A blank query gives no suggestions. Otherwise the result is up to 6 tags containing the
    // query case-insensitively, skipping entered ones, so "home" is not offered again.
    val suggestions = remember(query, allTags, entered) {
        if (query.isBlank()) emptyList()
        else allTags.filter { it.contains(query, ignoreCase = true) && !entered.contains(it) }.take(6)
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
            OutlinedTextField(
                value = input,
                onValueChange = {
                    input = it
                    onTextChange(it.text)
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = { showTree = true }) {
                        Icon(Icons.Filled.AccountTree, contentDescription = null)
                    }
                }
            )
            if (suggestions.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    suggestions.forEach { tag ->
                        chip(tag, false, tint) {
                            // Replaces only the last fragment and keeps the earlier text as typed.
                            // "work, home, ho" plus the tag "house" becomes "work, home, house, ",
                            // with the cursor at the end so the next query starts empty.
                            val head = parts.dropLast(1).joinToString(",")
                            val completed = if (head.isEmpty()) "$tag, " else "$head, $tag, "
                            input = TextFieldValue(completed, TextRange(completed.length))
                            onTextChange(completed)
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Pin and archive are tinted toggles of equal width; their new values go straight
                // to the callbacks.
                optionRow("Pin", Icons.Filled.PushPin, pinned, tint, onPinnedChange)
                optionRow("Archive", Icons.Filled.Archive, archived, tint, onArchivedChange)
            }
        }
    }

    // The tree reads and writes the caller's text, not the local field. The field catches up
    // through the LaunchedEffect above.
    if (showTree) {
        // Full tag paths currently in text, used only to highlight rows in the tree.
        val selected = remember(text) { text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet() }
        // A toggle removes the tag if present and appends it otherwise, then rejoins with ", ".
        // This drops empty entries and any trailing comma, and a half-typed fragment counts as a
        // tag.
        panel(
            allTags = allTags,
            selectedTags = selected,
            color = tint,
            onToggle = { tag ->
                val tags = text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                onTextChange((if (tag in tags) tags - tag else tags + tag).joinToString(", "))
            },
            onDismiss = { showTree = false }
        )
    }
}

/**
 * Lets the user move through slash-separated tag paths one level at a time. Rows with children
 * open a deeper level, and leaf rows toggle their full path through onToggle.
 */
@Composable fun panel(allTags: List<String>, selectedTags: Set<String>, color: Color, onToggle: (String) -> Unit, onDismiss: () -> Unit) {
    // A stack of visited node paths such as ["a", "a/b"]. Its last entry is the level being shown,
    // and an empty stack means the root.
    var path by remember { mutableStateOf(emptyList<String>()) }
    val currentPath = path.lastOrNull()

    // Direct children of the current path; the flag tells whether a child has nested tags below it
    val entries = remember(currentPath, allTags) {
        // Example with tags ["a/b/c", "a/d", "e"]. At the root the entries are a (has children)
        // and e (leaf). At "a" they are a/b (has children) and a/d (leaf).
        val prefix = currentPath?.plus("/") ?: ""
        val candidates = if (prefix.isNotEmpty()) allTags.filter { it.startsWith(prefix) } else allTags
        val nodes = LinkedHashMap<String, Boolean>()
        for (tag in candidates) {
            var name = tag.removePrefix(prefix)
            val slash = name.indexOf('/')
            if (slash >= 0) name = name.substring(0, slash)
            if (prefix.isNotEmpty()) name = "$currentPath/$name"
            // A child has children if the remaining name had a slash, or if any tag lies below the
            // child's full path. A tag "a" listed next to "a/b" is therefore a node you open, not
            // a leaf.
            val hasChildren = slash >= 0 || allTags.any { it.startsWith("$name/") }
            // The entry is written the first time a name appears, and overwritten later only with
            // true. A name seen both as a leaf and as a parent stays marked as having children.
            if (!nodes.containsKey(name) || hasChildren) nodes[name] = hasChildren
        }
        // LinkedHashMap keeps the order in which names first appear in allTags.
        nodes.entries.map { Pair(it.key, it.value) }
    }

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (currentPath != null) {
                        // Pops one level, and is shown only below the root. The title shows the
                        // current path, or "/" at the root.
                        IconButton(onClick = { path = path.dropLast(1) }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                    Text(
                        currentPath ?: "/",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall
                    )
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
                // The list is capped at 400dp high and scrolls beyond that.
                Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                    entries.forEach { (tag, hasChildren) ->
                        val selected = tag in selectedTags
                        // Navigation pushes the child's full path onto the stack. Only leaf rows
                        // report a toggle, and they are highlighted when their full path is
                        // selected.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clickable { if (hasChildren) path = path + tag else onToggle(tag) }
                                .padding(horizontal = 8.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only the last path segment is shown, since the title already shows
                            // the parent path.
                            Text(
                                tag.substringAfterLast('/'),
                                modifier = Modifier.weight(1f),
                                color = if (selected) color else MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            if (hasChildren) {
                                Icon(
                                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// ── Editor sheet ────────────────────────────────────────────────────────────

@Composable fun ModalSheet(
    visible: Boolean,
    item: FlashItem?,
    allTags: List<String>,
    expanded: Boolean,
    heightFraction: Float,
    onSave: (String, String, List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    // Keeps the last shown item so the content stays filled while the sheet animates out
    var editing by remember { mutableStateOf<FlashItem?>(null) }
    // The assignment runs during composition, so editing follows each non-null item. It keeps the
    // previous item when item becomes null.
    if (item != null) {
        editing = item
    }
    // Holds unsaved changes from the editor. It is remembered here so the changes persist across
    // recompositions while the sheet stays open.
    var draft by remember { mutableStateOf<FlashItem?>(null) }

    // Arguments in order: visibility, the dismiss handler, expanded state, height fraction and a
    // fixed 0f.
    SlideUpSheet(
        visible,
        {
            // The draft is cleared before dismissing, so the next opening starts from the item
            // instead of stale edits.
            draft = null
            onDismiss()
        },
        expanded,
        heightFraction,
        0f
    ) {
        // The editor shows the draft once one exists and the item otherwise. Whatever it passes to
        // its third callback becomes the new draft, and its close path clears the draft like a
        // sheet dismissal.
        editing?.let { current ->
            flashEditor(draft ?: current, allTags, { draft = it }, onSave, {
                draft = null
                onDismiss()
            })
        }
    }
}
