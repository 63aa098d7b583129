/*
 * Builds the note screen around one list of editable blocks. The markdown content is parsed once
 * per note, every edit replaces the list held in blocks, and the undo and redo stacks, the focused
 * block and a pending selection are shared by the helper classes that make those edits. The
 * editing and selecting flags decide which top bar, bottom bar and read-only mode the editor gets,
 * and the back key clears those flags one at a time. The function put into saveAction runs when
 * the composable leaves, unless deletion has cleared it first. formatPanel derives its chip states
 * from the focused text block, and the private helpers send the blocks' markdown to the clipboard
 * or to a share chooser.
 */
package components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AlarmAdd
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audio.AudioPlayer
import app.editor.EditableItem
import app.editor.ItemActionsBar
import app.editor.FocusedBlock
import app.editor.TextBlock
import app.editor.ImageBlock
import app.editor.MarkdownParser
import app.editor.blocksToMarkdown
import app.flash.ui.ImageViewer
import app.flash.ui.ResourceDisposer
import app.flash.ui.TextFormatting
import app.notes.ui.BlockListUpdater
import app.notes.ui.EditorStateUpdater
import app.notes.ui.MarkdownLinkAction
import app.notes.ui.NavigateBackAction
import app.notes.ui.NoteFlagUpdater
import app.notes.ui.NoteSaveHandler
import app.notes.ui.NoteScreenContent
import app.notes.ui.PrefixSubmitHandler
import app.notes.ui.TextStyleApplier
import app.notes.ui.TranscribeActionHandler
import app.notes.ui.container
import app.notes.ui.formatBar
import app.notes.ui.markdownLine
import app.notes.ui.ArticleBlockContent
import app.notes.ui.isDelimited
import app.notes.ui.settingsToggles
import app.notes.ui.tagFilterSection
import app.notes.ui.NoteSaveDeleteHandler
import app.notes.ui.PathSelectionHandler
import kotlinx.coroutines.CoroutineScope
import app.sync2.NotesViewModel
import app.sync2.SettingsViewModel
import app.sync2.TodoViewModel
import app.theme.tokens.FilledTextFieldDefaults
import app.ui.ScreenHost
import com.ralvavo.data.model.FlashItem
import java.io.File

/**
 * A note opened from the home screen: first its preview (the blocks, read only, with edit, copy,
 * share, tags and delete below), then the block editor with undo and redo above and the format
 * bar below. What changed is saved when the screen goes away. The alarm on top turns the note into
 * a reminder (a todo that links back to it). "多选" in the editor's menu selects blocks to move,
 * copy (as markdown) or delete. Deleting the note closes the screen and offers 撤销 in [homeSnackbar]
 * (the screen's own when none is given), launched in [homeScope], which outlives the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun NoteScreen(
    note: FlashItem,
    onClose: () -> Unit,
    notesViewModel: NotesViewModel,
    settingsViewModel: SettingsViewModel,
    todoViewModel: TodoViewModel = viewModel(),
    homeScope: CoroutineScope? = null,
    homeSnackbar: SnackbarHostState? = null,
) {
    // Used for image import, the clipboard, sharing and the audio player, and to resolve relative
    // image paths under filesDir.
    val context = LocalContext.current
    val accent = FilledTextFieldDefaults.defaultStyle.current
    val focusManager = LocalFocusManager.current
    // Parsed once per note id. The same list seeds blocks and, turned back into markdown, is the
    // starting markdown EditorStateUpdater receives. Every state keyed on note.id starts over when
    // another note is shown.
    val parsed = remember(note.id) { MarkdownParser.parse(note.content) }
    val blocks = remember(note.id) { mutableStateOf(parsed) }
    // Each entry is a whole snapshot of the block list, not a diff. These two lists are shared by
    // the editing helpers below and decide whether the undo and redo buttons are enabled.
    val undo = remember(note.id) { mutableStateListOf<List<EditableItem>>() }
    val redo = remember(note.id) { mutableStateListOf<List<EditableItem>>() }
    val focused = remember(note.id) { mutableStateOf<FocusedBlock?>(null) }
    // A block id and the selection to place in it. The editor receives it through the pending
    // argument and calls back to clear it.
    val pending = remember(note.id) { mutableStateOf<Pair<String, TextRange>?>(null) }
    val selectionPending = remember(note.id) { mutableStateOf(false) }
    // Starts as the opened note and is handed to both flag updaters in the tag sheet.
    val held = remember(note.id) { mutableStateOf<FlashItem?>(note) }
    val title = remember(note.id) { mutableStateOf(note.title) }
    val tags = remember(note.id) { mutableStateOf(note.tags.joinToString(", ")) }
    val pinned = remember(note.id) { mutableStateOf(note.isPinned) }
    val favorite = remember(note.id) { mutableStateOf(note.isFavorite) }
    // Held as Any? and cast on dispose. A null value, or anything that is not a () -> Unit, means
    // nothing runs when the screen goes.
    val saveAction = remember(note.id) { mutableStateOf<Any?>(null) }
    // remember is used here only to run the updater once per note id; its result is not kept. The
    // updater gets saveAction, the note's original title, markdown, flags and comma-joined tags,
    // and the live states that edits change.
    remember(note.id) {
        EditorStateUpdater(
            saveAction, note.title, blocksToMarkdown(parsed), note.isPinned, note.isFavorite, note.tags.joinToString(","),
            NoteSaveHandler(notesViewModel), note, title, blocks, tags, pinned, favorite,
        ).invoke()
    }
    // Leaving the screen, by any way, saves what changed.
    DisposableEffect(note.id) { onDispose { (saveAction.value as? () -> Unit)?.invoke() } }
    // Not keyed on note.id, so one player lasts across notes. The ResourceDisposer(player, 0)
    // built here is what the effect returns.
    val player = remember { AudioPlayer(context) }
    DisposableEffect(player) { ResourceDisposer(player, 0) }
    // A failed audio block's retry transcribes its recording into a text block after it.
    val scope = rememberCoroutineScope()
    val retryTranscribe = remember(note.id) { TranscribeActionHandler(scope, context, blocks) }

    // Keyed on note.id, so each note opens in preview. The panel flags below are not keyed and
    // keep their last state across notes.
    var editing by remember(note.id) { mutableStateOf(false) }
    var formatOpen by remember { mutableStateOf(true) }
    var colorsOpen by remember { mutableStateOf(false) }
    val menuOpen = remember { mutableStateOf(false) }
    var sheetOpen by remember { mutableStateOf(false) }
    // A tapped image opens in the viewer (PathSelectionHandler: its bounds, it as the one path, index 0).
    val previewBounds = remember { mutableStateOf<Rect?>(null) }
    val previewPaths = remember { mutableStateOf(emptyList<String>()) }
    val previewIndex = remember { mutableIntStateOf(0) }
    // The viewer at the end of the screen shows while previewPaths has an entry at previewIndex,
    // and closing it empties the list. A null bounds is passed on as Rect.Zero, which the viewer
    // call turns back into null.
    val openPreview = remember { PathSelectionHandler(previewBounds, previewPaths, previewIndex) }
    val reminderOpen = remember { mutableStateOf(false) }
    var selecting by remember(note.id) { mutableStateOf(false) }
    // Ids of the picked blocks; emptied when back leaves selection mode.
    val selectedBlocks = remember(note.id) { mutableStateOf(emptySet<String>()) }
    val snackbar = remember { SnackbarHostState() }

    // onBlocksChange drops a list equal to the current one, so a change that alters nothing never
    // reaches the updater or its stacks.
    val updater = remember(note.id) { BlockListUpdater(undo, redo, pending, blocks, 1) }
    val onBlocksChange: (List<EditableItem>) -> Unit = { if (it != blocks.value) updater(it) }
    // A cancelled pick gives a null uri and a failed import a null path; in either case no block
    // is inserted.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val path = uri?.let { NoteComponents.importImage(context, it) }
        if (path != null) NoteScreenContent.insertBlock(undo, redo, focused, pending, blocks, ImageBlock(path = path))
    }
    val setPrefix = remember(note.id) { PrefixSubmitHandler(focused, undo, redo, pending, blocks, 1) }
    // wrap and color are the same class in modes 0 and 1. The unchecked casts to
    // MutableState<Any?> are what the function's @Suppress covers.
    val wrap = remember(note.id) {
        TextStyleApplier(0, focused, pending as MutableState<Any?>, blocks as MutableState<Any?>, selectionPending as MutableState<Any?>, undo, redo)
    }
    val color = remember(note.id) {
        TextStyleApplier(1, focused, pending as MutableState<Any?>, blocks as MutableState<Any?>, selectionPending as MutableState<Any?>, undo, redo)
    }
    // Mode 0, the link action, gets selectionPending, while modes 1 to 3 get menuOpen. Table and
    // divider are started from the overflow menu and code from the markdown line.
    val link = remember(note.id) { MarkdownLinkAction(0, focused, pending, blocks, selectionPending, undo, redo) }
    val insertTable = remember(note.id) { MarkdownLinkAction(1, focused, pending, blocks, menuOpen, undo, redo) }
    val insertCode = remember(note.id) { MarkdownLinkAction(2, focused, pending, blocks, menuOpen, undo, redo) }
    val insertDivider = remember(note.id) { MarkdownLinkAction(3, focused, pending, blocks, menuOpen, undo, redo) }

    // A named local function, so it can be passed as ::close to the bars.
    fun close() {
        onClose()
    }
    // Each press of back clears one layer: selection mode first, with its picks emptied, then
    // editing, with focus cleared before leaving, and only from preview does it close. Example:
    // while picking blocks in the editor, the first press ends selection, the second returns to
    // preview and the third closes the screen.
    BackHandler {
        if (selecting) {
            selecting = false
            selectedBlocks.value = emptySet()
        } else if (editing) {
            focusManager.clearFocus()
            editing = false
        } else {
            close()
        }
    }

    Scaffold(
        topBar = {
            if (editing) {
                Surface {
                    Box {
                        settingsToggles(
                            undo.isNotEmpty(), redo.isNotEmpty(),
                            ::close,
                            {
                                // Undo and redo are one class with the stacks swapped and mode 0
                                // or 1. Focus is cleared after either, so no block from before the
                                // jump stays focused.
                                NavigateBackAction(undo, redo, blocks, blocks, 0).invoke()
                                focused.value = null
                            },
                            {
                                NavigateBackAction(redo, undo, blocks, blocks, 1).invoke()
                                focused.value = null
                            },
                            { menuOpen.value = true },
                            {
                                focusManager.clearFocus()
                                editing = false
                            },
                            accent,
                        )
                        Box(Modifier.align(Alignment.TopEnd).padding(top = 48.dp, end = 48.dp)) {
                            DropdownMenu(menuOpen.value, { menuOpen.value = false }) {
                                // This item closes the menu itself before launching the picker.
                                // The table and divider items only call their actions, which were
                                // given menuOpen.
                                DropdownMenuItem({ Text("插入图片") }, {
                                    menuOpen.value = false
                                    picker.launch("image/*")
                                })
                                DropdownMenuItem({ Text("插入表格") }, { insertTable() })
                                DropdownMenuItem({ Text("插入分割线") }, { insertDivider() })
                                // Focus is cleared before selection mode starts, so no text block
                                // keeps the keyboard while blocks are picked.
                                DropdownMenuItem({ Text("多选") }, {
                                    menuOpen.value = false
                                    focusManager.clearFocus()
                                    selecting = true
                                })
                                DropdownMenuItem({ Text("标签与置顶") }, {
                                    menuOpen.value = false
                                    sheetOpen = true
                                })
                            }
                        }
                    }
                }
            } else {
                TopAppBar(
                    title = { Text(title.value.ifBlank { "笔记" }) },
                    navigationIcon = { IconButton(onClick = ::close) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回") } },
                    actions = { IconButton(onClick = { reminderOpen.value = true }) { Icon(Icons.Rounded.AlarmAdd, "添加提醒") } },
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            if (editing && selecting) {
                // Gets whether at least one block is picked, a 0.4-alpha version of
                // onSurfaceVariant, and the same onBlocksChange callback the editor uses.
                ItemActionsBar(
                    selectedBlocks.value.isNotEmpty(), accent, MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                    blocks.value, onBlocksChange, context, { selecting = it }, selectedBlocks,
                ).invoke()
            } else if (editing) {
                Column {
                    if (formatOpen) {
                        // setPrefix fills two parameter slots here, and the code insert goes
                        // through insertCode.
                        markdownLine(focused.value, setPrefix, wrap, link, setPrefix, { insertCode() }, accent)
                    }
                    // The colour panel can show together with the markdown line; both sit above
                    // formatBar.
                    if (colorsOpen) formatPanel(focused.value, accent, setPrefix, wrap, link, color)
                    formatBar(
                        { formatOpen = !formatOpen },
                        { colorsOpen = !colorsOpen },
                        {
                            focusManager.clearFocus()
                            formatOpen = false
                            colorsOpen = false
                        },
                        formatOpen, colorsOpen, accent,
                    )
                }
            } else {
                // In preview, edit switches the same blocks into the editor, and copy and share
                // both send the blocks' current markdown.
                container(
                    { editing = true },
                    { copyText(context, blocksToMarkdown(blocks.value)) },
                    { shareText(context, blocksToMarkdown(blocks.value)) },
                    { sheetOpen = true },
                    {
                        // Deleted notes are not saved again when the screen goes.
                        saveAction.value = null
                        // A given homeScope and homeSnackbar are used so that the delete and its
                        // 撤销 offer outlast the close() that follows; without them the screen's own
                        // scope and snackbar are used.
                        NoteSaveDeleteHandler(1, notesViewModel, homeScope ?: scope, homeSnackbar ?: snackbar)(note.id)
                        close()
                    },
                )
            }
        },
    ) { padding ->
        ScreenHost.composeEditor(
            blocks.value, onBlocksChange, player,
            { path, _, bounds -> openPreview(path, bounds ?: Rect.Zero) },
            { focused.value = it },
            retryTranscribe,
            !editing, { selecting = it }, selecting,
            pending.value ?: if (selectionPending.value) focused.value?.let { f -> f.id to (f.value?.selection ?: TextRange.Zero) } else null,
            {
                // Called once the editor has applied a pending selection. It clears both sources:
                // pending for an explicit block and range, and selectionPending for applying the
                // focused block's current selection again.
                pending.value = null
                selectionPending.value = false
            },
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            selectedBlocks,
        )
    }

    // Notes are collected only while the sheet shows, and allTags is rebuilt when that list
    // changes. Example: notes tagged [work, home] and [home] give [home, work].
    if (sheetOpen) {
        val notes by notesViewModel.filteredNotes.collectAsState()
        val allTags = remember(notes) { notes.flatMap { it.tags }.distinct().sorted() }
        tagFilterSection(
            tags.value, allTags, pinned.value, favorite.value,
            { tags.value = it },
            {
                // The flag is written through NoteFlagUpdater first, then copied into the local
                // state the sheet reads.
                NoteFlagUpdater(0, notesViewModel, held).invoke(note.id, it)
                pinned.value = it
            },
            {
                NoteFlagUpdater(1, notesViewModel, held).invoke(note.id, it)
                favorite.value = it
            },
            { sheetOpen = false },
            accent,
        )
    }
    // The reminder sheet gets reminderOpen itself, along with the screen's own scope and snackbar.
    if (reminderOpen.value) NoteReminderSheet(note, reminderOpen, todoViewModel, scope, snackbar)
    // An absolute path opens as given. A relative one such as images/a.jpg, the form importImage
    // returns, is resolved under filesDir. Bounds equal to Rect.Zero are passed as null.
    previewPaths.value.getOrNull(previewIndex.intValue)?.let { path ->
        ImageViewer(File(path).takeIf { it.isAbsolute } ?: File(context.filesDir, path), previewBounds.value?.takeIf { it != Rect.Zero }) { previewPaths.value = emptyList() }
    }
}

/**
 * The block format panel (ArticleBlockContent): paragraph types, lists, styles and the named
 * colours, each chip lit as the focused text block and its selection stand, as markdownLine lights
 * its own.
 */
@Composable
private fun formatPanel(
    focused: FocusedBlock?,
    accent: Color,
    onSetPrefix: (String) -> Unit,
    onWrap: (String) -> Unit,
    onLink: () -> Unit,
    onColor: (String) -> Unit,
) {
    // With no focused block, or a focused block that is not a TextBlock, prefix and text are empty
    // and the selection is zero, so every chip is off. The first chip is lit only for a focused
    // text block with an empty prefix.
    val block = focused?.block as? TextBlock
    val prefix = block?.prefix ?: ""
    val text = block?.content ?: ""
    val selection = focused?.value?.selection ?: TextRange.Zero
    // marked checks the focused text at the current selection for a marker; a collapsed selection
    // passes false as the first argument.
    val marked = { marker: String -> isDelimited(!selection.collapsed, selection.min, selection.max, text, marker) }
    // The trailing space keeps the levels apart: the prefix "## " does not start with "# ", so
    // heading(1) is false and heading(2) is true.
    val heading = { level: Int -> prefix.startsWith("#".repeat(level) + " ") }
    val list = prefix == "- " || prefix == "* "
    // matches needs the whole prefix to fit, so "3. " and "12. " count as ordered but "3." without
    // the space does not.
    val ordered = prefix.matches(Regex("\\d+\\.\\s"))
    // A level picks one of four prefixes: 0 clears the prefix, and 1 to 3 give that many # signs.
    // A level outside 0..3 throws.
    ArticleBlockContent(
        block != null && prefix.isEmpty(), accent, { level -> onSetPrefix(listOf("", "# ", "## ", "### ")[level]) },
        heading(1), heading(2), heading(3), prefix.startsWith("> "), onSetPrefix,
        list, ordered, prefix.startsWith("- ["), marked("**"), onWrap,
        marked("*"), marked("~~"), marked("=="), marked("`"), text.contains("]("), onLink, onColor,
    )
}

/**
 * Puts the text on the clipboard as a plain-text clip labelled note, replacing the current one.
 */
private fun copyText(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("note", text))
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an Activity; the null
 * title leaves the chooser's default.
 */
private fun shareText(context: Context, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** A read-only page: a title with the way back, then the text with its inline styling. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PreviewPage(title: String, text: String, onClose: () -> Unit) {
    // The whole text scrolls vertically, and the title is shown as given, without the blank
    // fallback NoteScreen uses.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回") } },
        )
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            Text(TextFormatting.format(text))
        }
    }
}
