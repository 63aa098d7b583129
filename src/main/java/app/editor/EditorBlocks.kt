/*
 * Draws each kind of note block in the editor as a composable, and adds a helper that opens links
 * in the browser. Text blocks keep their live TextFieldValue in the shared values map and register
 * a FocusRequester in focusRequesters, both keyed by block id, so the list around them can read
 * edits and move focus by id. Code, table and callout blocks edit through BlockField, which holds
 * its own selection and reports only changed strings to the caller. The audio block reads the
 * shared AudioPlayer: its slider follows the player only while the player holds this block's file.
 * Image and audio paths are resolved against the app's files directory when they are not absolute.
 */
package app.editor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.AudioPlayer
import app.flash.ui.ButtonActionHandler
import app.util.StateUtils
import app.ui.ScreenHost
import coil.compose.AsyncImage
import java.io.File
import kotlinx.coroutines.delay

/** Opens [url] in the browser; links without a scheme are opened as https. */
fun Context.openLink(url: String) {
    // Shadows the parameter so a scheme can be put in front of it.
    var url = url
    val context = this
    // Links without a scheme are opened as https
    try {
        val scheme = Uri.parse(url).scheme
        if (scheme == null || scheme.length == 0) {
            url = if (url.startsWith("//", false)) "https:$url" else "https://$url"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Needed because context need not be an Activity, and starting an activity
        // from any other context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any exception, for example when no app can open the link, is caught, so the call returns
        // with nothing opened.
        context.startActivity(intent)
    } catch (_: Exception) {}
}

/** The text style of a block with [prefix]: headings are larger and bold. */
private fun blockTextStyle(prefix: String, color: Color): TextStyle = when (prefix) {
    "# " -> TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold, color = color)
    "## " -> TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, color = color)
    "### ", "#### ", "##### ", "###### " -> TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = color)
    else -> TextStyle(fontSize = 16.sp, color = color)
}

/**
 * A text block: its prefix drawn as a mark (bullet, number, task box, quote bar; headings by their
 * size), then its text with the inline styling of MarkdownParser2. Typing goes through
 * EditorActions (Enter splits the block, a tap on a link opens it) to ValueChangeHandler;
 * Backspace at the start merges it into the block above (KeyPressHandler, MergeAction).
 */
@Composable
fun SegmentCallback(
    block: TextBlock,
    index: Int,
    values: SnapshotStateMap<String, TextFieldValue>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    isFocused: Boolean,
    selectionMode: Boolean,
    readOnly: Boolean,
    accent: Color,
    onFocus: (Boolean) -> Unit,
    onSelect: (Boolean) -> Unit,
    onPrefixChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
    onLongPress: () -> Unit,
    onOpenLink: (String) -> Unit,
    blocks: List<EditableItem>,
    onBlocksChange: (List<EditableItem>) -> Unit,
    onFocusBlock: ((FocusedBlock) -> Unit)?,
    focusedIndex: MutableIntState,
    pendingKey: MutableState<String?>,
) {
    // The shared map holds the field's live value; until it has an entry, the block's stored
    // content is used with the caret at offset 0.
    val value = values[block.id] ?: TextFieldValue(block.content)
    // The remembered requester is stored under the block id, and is stored again when the id
    // changes, so other blocks can focus this one by its id.
    val requester = remember { FocusRequester() }
    LaunchedEffect(block.id, requester) { focusRequesters[block.id] = requester }
    // The transformation is kept across recompositions; its filter runs again only when the
    // annotated text changes, not when the caret or selection moves.
    val transformation = remember { MarkdownParser2() }
    val transformed = remember(value.annotatedString) { transformation.filter(value.annotatedString) }
    // This is rebuilt on every composition, so it captures the current value, index and block
    // list; the split callback receives the caret offset at which the block is split.
    val onValueChange = EditorActions(
        value,
        { at -> ScreenHost.splitItem(blocks, onBlocksChange, values, focusedIndex, pendingKey, index, block, value.text, at) },
        transformed,
        { url -> onOpenLink(url as String) },
        ValueChangeHandler(values, block, index, onFocusBlock, blocks, onBlocksChange, focusedIndex),
    )
    // Built here with the current index and blocks; the key handler below calls it.
    val onBackspaceAtStart = MergeAction(index, blocks, onBlocksChange, values, focusedIndex, pendingKey)
    val textColor = MaterialTheme.colorScheme.onSurface
    // IntrinsicSize.Min lets the quote bar's fillMaxHeight match the height of the text field
    // beside it.
    val rowModifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(vertical = 2.dp)
    // In selection mode a tap anywhere on the row selects the block, and the text field is
    // disabled.
    Row(
        if (selectionMode) rowModifier.clickable { onSelect(true) } else rowModifier,
        verticalAlignment = Alignment.Top,
    ) {
        val prefix = block.prefix
        when {
            // Both "- [x" and "- [X" count as checked. A toggle always writes "- [x] " or "- [ ]
            // ", so "- [X] " turns into "- [ ] ".
            prefix.startsWith("- [") -> Checkbox(
                checked = prefix.startsWith("- [x") || prefix.startsWith("- [X"),
                onCheckedChange = { onPrefixChange(if (it) "- [x] " else "- [ ] ") },
                enabled = !selectionMode,
                modifier = Modifier.height(24.dp).width(32.dp),
            )
            // Only these exact prefixes draw a bullet. Other prefixes, headings among them, draw
            // no mark here; blockTextStyle sizes headings instead.
            prefix == "- " || prefix == "* " -> Text("•", Modifier.width(20.dp), color = accent, fontSize = 16.sp)
            // The prefix must be digits, a dot and a single space. For "12. " the text "12." is
            // shown in a 28 dp column.
            prefix.matches(Regex("""\d+\. """)) -> Text(prefix.trim(), Modifier.width(28.dp), color = accent, fontSize = 16.sp)
            // The bar's height follows the row's intrinsic height set above.
            prefix == "> " -> Box(Modifier.padding(end = 10.dp).width(3.dp).fillMaxHeight().background(accent.copy(alpha = 0.6f)))
        }
        // The key handler is attached only when the field is editable, so read-only blocks do not
        // merge on Backspace.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f)
                .focusRequester(requester)
                .onFocusChanged { onFocus(it.isFocused) }
                .then(if (readOnly) Modifier else Modifier.onPreviewKeyEvent(KeyPressHandler(values, block, { onBackspaceAtStart.invoke() }))),
            enabled = !selectionMode,
            readOnly = readOnly,
            textStyle = blockTextStyle(prefix, if (prefix == "> ") textColor.copy(alpha = 0.75f) else textColor),
            cursorBrush = SolidColor(accent),
            visualTransformation = transformation,
        )
    }
}

/** An image block: the picture from the app's files; a tap opens the preview of all of them. */
@Composable
fun ImageBlockContent(
    block: ImageBlock,
    filesDir: File,
    onPreview: (String, List<String>, Rect?) -> Unit,
    allPaths: List<String>,
    modifier: Modifier?,
) {
    // This holds the image's bounds in the window, updated on each layout and handed to onPreview;
    // it is null until the first layout.
    var bounds by remember { mutableStateOf<Rect?>(null) }
    // Relative paths such as "images/a.png" are read from filesDir, while absolute paths are used
    // as they are.
    val file = File(block.path).takeIf { it.isAbsolute } ?: File(filesDir, block.path)
    // The height is kept between 48 and 320 dp whatever the image's own size.
    AsyncImage(
        model = file,
        contentDescription = block.alt.ifBlank { block.path },
        modifier = (modifier ?: Modifier).fillMaxWidth().heightIn(min = 48.dp, max = 320.dp).padding(vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .onGloballyPositioned { bounds = it.boundsInWindow() }
            .clickable { onPreview(block.path, allPaths, bounds) },
    )
}

/**
 * An audio block: play and pause (ButtonActionHandler kind 2), a slider that follows the playing
 * file and seeks when dragged (SeekProgressHandler while dragging, ButtonActionHandler kind 3 on
 * release), its transcription state, and a retry when that failed.
 */
@Composable
fun AudioBlockContent(block: AudioBlock, player: AudioPlayer, modifier: Modifier = Modifier, onDismiss: (AudioBlock) -> Unit) {
    // Each remembered state below is keyed by block.path, so it starts fresh when the block points
    // at another file.
    val context = LocalContext.current
    val file = remember(block.path) { StateUtils.resolveFile(context.filesDir, block.path) }
    val playing = remember(block.path) { mutableStateOf(false) }
    val dragging = remember(block.path) { mutableStateOf(false) }
    val position = remember(block.path) { mutableLongStateOf(0L) }
    val progress = remember(block.path) { mutableFloatStateOf(0f) }
    val duration = remember(block.path) { mutableLongStateOf(0L) }
    // While this block's file plays, the slider follows the player, unless a drag holds it.
    LaunchedEffect(playing.value) {
        // This loop polls every 200 ms and stops once playing turns false. The effect restarts
        // whenever playing.value changes.
        while (playing.value) {
            val mp = player.player
            // Only updates while the player holds this block's file and no drag is in progress, so
            // another block's playback or the user's thumb is not overwritten.
            if (mp != null && player.path == file.absolutePath && !dragging.value) {
                duration.longValue = mp.duration.toLong()
                position.longValue = mp.currentPosition.toLong()
                // A fraction of the duration: 15000 ms into 60000 ms gives 0.25. A duration of
                // zero gives 0 and avoids dividing by zero.
                progress.floatValue = if (duration.longValue > 0) position.longValue.toFloat() / duration.longValue else 0f
            }
            delay(200)
        }
    }
    // The handler is built with the duration read at this composition, which stays 0 until the
    // poll above has seen this file playing.
    val seek = SeekProgressHandler(duration.longValue, dragging, progress, position)
    Column(
        modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant).padding(horizontal = 8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = ButtonActionHandler(player, file, playing, position, progress, 2)) {
                Icon(if (playing.value) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, if (playing.value) "暂停" else "播放")
            }
            // Only the file name is shown: "audio/rec_1.m4a" shows as "rec_1.m4a".
            Text(block.path.substringAfterLast('/'), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            // Only FAILED offers an action; READY adds nothing to the row.
            when (block.status) {
                TranscriptionStatus.TRANSCRIBING -> Text("转文字中...", style = MaterialTheme.typography.labelSmall)
                TranscriptionStatus.FAILED -> TextButton(onClick = { ActionInvoker(onDismiss, block, 0).invoke() }, content = RetryTextButton)
                TranscriptionStatus.READY -> {}
            }
        }
        // The slider's default 0..1 range matches the progress fraction. Dragging goes through the
        // seek handler, and the release runs onValueChangeFinished.
        Slider(
            progress.floatValue, { seek.invoke(it) }, Modifier.semantics { contentDescription = "播放进度" },
            onValueChangeFinished = ButtonActionHandler(context, block, player, dragging, position),
        )
    }
}

/** A field for one part of a block that keeps its own selection and follows outside changes. */
@Composable
private fun BlockField(text: String, onChange: (String) -> Unit, style: TextStyle, modifier: Modifier, readOnly: Boolean = false) {
    // The value is remembered locally so the selection survives recomposition. When the caller's
    // text differs, only the text is replaced and the selection is carried over.
    var value by remember { mutableStateOf(TextFieldValue(text)) }
    if (value.text != text) value = value.copy(text = text)
    // onChange fires only when the text really changes, so moving the caret or the selection
    // reports nothing to the caller.
    BasicTextField(
        value = value,
        onValueChange = {
            value = it
            if (it.text != text) onChange(it.text)
        },
        modifier = modifier,
        readOnly = readOnly,
        textStyle = style,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
    )
}

/** A code block: its language, then the code in a monospace field. */
@Composable
fun CodeBlockContent(block: CodeBlock, onChange: (String) -> Unit, modifier: Modifier?) {
    // A null modifier falls back to a plain Modifier.
    Column(
        (modifier ?: Modifier).fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant).padding(12.dp),
    ) {
        // A fence with no language gets no label.
        if (block.language.isNotEmpty()) {
            Text(block.language, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The field scrolls sideways for lines wider than the block.
        BlockField(
            block.content, onChange,
            TextStyle(fontFamily = FontFamily.Monospace, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface),
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        )
    }
}

/** A table block: one field a cell, the first row bold; rows and columns can be added. */
@Composable
fun TableBlockContent(block: TableBlock, onChange: (List<List<String>>) -> Unit, modifier: Modifier?) {
    // The column count is the widest row's size: rows [[a, b, c], [d]] give 3 columns. With no
    // rows it is 0, and only the buttons are drawn.
    val rows = block.rows
    val columns = rows.maxOfOrNull { it.size } ?: 0
    val color = MaterialTheme.colorScheme.onSurface
    Column((modifier ?: Modifier).fillMaxWidth().padding(vertical = 4.dp).horizontalScroll(rememberScrollState())) {
        rows.forEachIndexed { r, row ->
            Row {
                for (c in 0 until columns) {
                    // A row shorter than the column count shows empty cells in its missing places;
                    // an edit to any cell is reported through RowUpdater with its row and column.
                    BlockField(
                        row.getOrElse(c) { "" }, RowUpdater(r, c, rows, onChange),
                        TextStyle(fontSize = 14.sp, fontWeight = if (r == 0) FontWeight.Bold else FontWeight.Normal, color = color),
                        Modifier.width(110.dp).background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (r == 0) 0.9f else 0.4f))
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                    )
                }
            }
        }
        Row {
            // The new row is built from the current column count.
            TextButton(onClick = { ListFillAction(columns, onChange, rows).invoke() }) { Text("添加行") }
            // Appends an empty cell to every row: [[a, b], [c]] becomes [[a, b, ""], [c, ""]], so
            // rows of different lengths stay different.
            TextButton(onClick = { onChange(rows.map { it + "" }) }) { Text("添加列") }
        }
    }
}

/** A callout block: a bar in the accent colour, its type and title, then its text. */
@Composable
fun CalloutBlockContent(
    block: CalloutBlock,
    accent: Color,
    onChange: (String) -> Unit,
    onTitleChange: (String) -> Unit,
    selectionMode: Boolean,
) {
    // IntrinsicSize.Min lets the accent bar below reach the full height of the title and text.
    Row(
        Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(accent.copy(alpha = 0.08f)),
    ) {
        Box(Modifier.width(4.dp).fillMaxHeight().background(accent))
        Column(Modifier.padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The type is shown in upper case: "warning" shows as "WARNING".
                Text(block.type.uppercase(), color = accent, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(end = 8.dp))
                // The title and the body below are read-only in selection mode, but they are not
                // disabled.
                BlockField(
                    block.title, onTitleChange,
                    TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface),
                    Modifier.fillMaxWidth(), readOnly = selectionMode,
                )
            }
            BlockField(
                block.content, onChange, TextStyle(fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface),
                Modifier.fillMaxWidth(), readOnly = selectionMode,
            )
        }
    }
}
