package components

import android.Manifest
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.ui.graphics.Color
import app.editor.EditorActions
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import app.audio.AudioRecorder
import app.flash.ui.BackgroundTask
import app.flash.ui.ButtonActionHandler
import app.flash.ui.WaveformContent
import app.flash.ui.waveformSampler
import app.notes.ui.ElapsedTimeTicker
import app.notes.ui.TimerTextContent
import app.flash.ui.AiAssistantSheet
import androidx.compose.material.icons.rounded.AutoAwesome
import app.notes.ui.ActiveCountJob
import app.notes.ui.TagSuggestionTask
import app.flash.ui.FlowRowContent
import app.flash.ui.MenuContentLambda
import app.flash.ui.StateSetter
import app.flash.ui.TagChip
import app.flash.ui.TagGroup
import app.notes.ui.FlashSearchReset
import state.FilterUiState
import state.SearchUiState
import app.flash.ui.FlashActionHandler
import app.flash.ui.TodoManager
import app.notes.ui.FlashActionBar
import app.notes.ui.FlashItemActions
import app.notes.ui.FlashItemTimeComparator
import app.notes.ui.LaunchCollectorsCoroutine
import app.notes.ui.LazyListContent
import app.notes.ui.ScopedLaunchCallback
import app.notes.ui.SelectionBarContent
import app.notes.ui.VibrateOnChangeJob
import app.notes.ui.TimelineLoadJob
import app.notes.ui.CollapsibleController
import app.notes.ui.FlashItemLookup
import app.notes.ui.NoteListContent
import app.notes.ui.RangeSelectionLauncher
import app.notes.ui.WeekdayGridContent
import app.notes.ui.DelayedAnimator
import app.notes.ui.DragHandler
import app.notes.ui.GestureFlowJob
import app.notes.ui.PositionUpdater
import app.notes.ui.drawHighlightCanvas
import app.notes.ui.levelMeterCoroutine
import app.notes.ui.offsetAnimationSuspend
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.channels.Channel
import app.sync2.NotesViewModel
import app.sync2.SettingsViewModel
import app.sync2.SyncViewModel
import app.sync2.TimelineOrder
import app.sync2.TimelinePosition
import app.sync2.InputStyle
import app.flash.ui.FabAction
import app.flash.ui.FanMenu
import androidx.compose.ui.zIndex
import androidx.compose.material.icons.rounded.AddTask
import androidx.compose.material.icons.rounded.Edit
import app.flash.ui.DateScale
import androidx.compose.foundation.layout.Box
import app.sync2.TodoViewModel
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import com.ralvavo.data.model.ItemStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import settings.AppSettings

object StateUtils {
    /** The three views the pager swipes between. */
    private val PAGES = listOf("时间轴", "笔记", "待办")

    /**
     * The home screen: the greeting with search and settings on top, the timeline, notes and
     * todos as pages of a pager (switched by [PageSelector]; the notes as a grid of cards, the todos
     * in an open and a done section), and the input bar below; while items are selected, the selection
     * bar and the action bar take the bars' places. A tapped note or todo opens over it.
     */
    @JvmStatic
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun appContent(
        onOpenSettings: () -> Unit,
        onOpenLicenses: () -> Unit,
        notesViewModel: NotesViewModel,
        todoViewModel: TodoViewModel,
        syncViewModel: SyncViewModel,
        settingsViewModel: SettingsViewModel,
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val greeting by settingsViewModel.greeting.collectAsState()
        val userName by settingsViewModel.userName.collectAsState()
        val config by settingsViewModel.aiConfig.collectAsState()
        val extractTodos by settingsViewModel.aiTodos.collectAsState()
        val order by settingsViewModel.timelineOrder.collectAsState()
        val scalePosition by settingsViewModel.timelinePosition.collectAsState()
        val inputStyle by settingsViewModel.inputStyle.collectAsState()
        val notes by notesViewModel.filteredNotes.collectAsState()
        val query by notesViewModel.searchQuery.collectAsState()
        val allTodos by todoViewModel.activeTodos.collectAsState()
        val foundTodos by todoViewModel.searchResults.collectAsState()
        val subtasks by todoViewModel.activeTodoGroups.collectAsState()
        val snackbar = remember { SnackbarHostState() }
        // The greeting counts the notes and the active todos (ActiveCountJob).
        LaunchedEffect(config, userName, notes.size, allTodos.size) {
            ActiveCountJob(settingsViewModel, mutableStateOf(config), mutableStateOf(userName), mutableStateOf<List<Any?>>(notes), mutableStateOf(allTodos))
        }
        // Untagged notes and todos get tags from the AI when auto-tag is on (TagSuggestionTask).
        val autoTag by settingsViewModel.autoTag.collectAsState()
        val untagged = (notes + allTodos).count { it.tags.isEmpty() }
        LaunchedEffect(config, autoTag, untagged) {
            TagSuggestionTask(notesViewModel, (notes + allTodos).flatMap { it.tags }.distinct(), mutableStateOf(autoTag && config.enabled), mutableStateOf(config), mutableStateOf(notes), mutableStateOf(allTodos))
        }
        // The assistant sheet, opened from the top bar (ButtonActionHandler kind 4).
        val aiConfigState = remember { mutableStateOf(config) }.apply { value = config }
        val aiSheetOpen = remember { mutableStateOf(false) }
        val aiAnswer = remember { mutableStateOf("") }
        // The view models' failure messages show as snackbars.
        LaunchedEffect(Unit) { LaunchCollectorsCoroutine(this, notesViewModel, snackbar, todoViewModel).run() }

        val searching = remember { mutableStateOf(false) }
        val selectedTags = remember { mutableStateOf(emptySet<String>()) }
        val openedNote = remember { mutableStateOf<FlashItem?>(null) }
        val todoOpen = remember { mutableStateOf(false) }
        val openedTodo = remember { mutableStateOf<FlashItem?>(null) }
        val selectionMode = remember { mutableStateOf<Any?>(false) }
        val selectedIds = remember { mutableStateOf<Any?>(emptySet<String>()) }
        val reminderState = remember { mutableStateOf(false) }
        val todoManager = remember(scope) { TodoManager(scope) }
        val pagerState = rememberPagerState { PAGES.size }

        // A blank query lists every todo; otherwise searchResults answers the same query.
        val todos = if (query.isBlank()) allTodos else foundTodos
        val tags = selectedTags.value
        val shown = (notes + todos).filter { item -> tags.isEmpty() || item.tags.any { tag -> tags.any { tag == it || tag.startsWith("$it/") } } }
        // Pinned items first, then the timeline order by each item's time; the notes page keeps the
        // notes view model's own order (pinned first, then its sort order).
        val timeline = shown.sortedWith(
            compareByDescending<FlashItem> { it.isPinned }.then(FlashItemTimeComparator(if (order == TimelineOrder.OLDEST_FIRST) 3 else 4))
        )
        val pages = listOf(timeline, shown.filter { it.type == FlashType.NOTE }, timeline.filter { it.type == FlashType.TODO })
        val inSelection = selectionMode.value as Boolean
        @Suppress("UNCHECKED_CAST") val selection = selectedIds.value as Set<String>

        val note = openedNote.value
        if (note != null) {
            BackHandler { openedNote.value = null }
            NoteScreen(note, { openedNote.value = null }, notesViewModel, settingsViewModel, todoViewModel, scope, snackbar)
            return
        }
        if (todoOpen.value) {
            BackHandler { todoOpen.value = false }
            TodoScreen(openedTodo.value, { todoOpen.value = false }, todoViewModel)
            return
        }
        BackHandler(inSelection) { selectionMode.value = false; selectedIds.value = emptySet<String>() }

        val onOpen: (Any?) -> Unit = { item ->
            item as FlashItem
            if (item.type == FlashType.TODO) {
                openedTodo.value = item
                todoOpen.value = true
            } else {
                openedNote.value = item
            }
        }
        // Two taps within three seconds complete a todo; one tap on a done todo reopens it.
        val onCheck: (Any?) -> Unit = { item ->
            item as FlashItem
            todoManager.toggleTodo(item.id, item.status == ItemStatus.COMPLETED, todoViewModel::toggleTodo)
        }
        val onSubtask: (FlashItem, Any) -> Unit = { child, checked -> todoViewModel.toggleTodo(child.id, checked as Boolean) }

        @Suppress("UNCHECKED_CAST")
        Scaffold(
            topBar = {
                if (inSelection) {
                    AnimatedVisibility(true) {
                        SelectionBarContent(
                            pagerState, pages[0], pages[1], pages[2],
                            selectionMode as MutableState<Boolean>, selectedIds as MutableState<Set<String>>,
                        ).run { Content() }
                    }
                } else {
                    TopAppBar(
                        title = { Text(greeting, style = MaterialTheme.typography.titleMedium) },
                        actions = {
                            if (pagerState.currentPage == 2) {
                                IconButton(onClick = { openedTodo.value = null; todoOpen.value = true }) { Icon(Icons.Rounded.Add, "新建待办") }
                            }
                            IconButton(onClick = ButtonActionHandler(scope, aiConfigState, aiAnswer, aiSheetOpen, snackbar, 4)) { Icon(Icons.Rounded.AutoAwesome, "AI 助手") }
                            IconButton(onClick = { searching.value = !searching.value }) { Icon(Icons.Rounded.Search, "搜索") }
                            IconButton(onClick = onOpenSettings) { Icon(Icons.Rounded.Settings, "设置") }
                        },
                    )
                }
            },
            bottomBar = {
                if (inSelection) {
                    AnimatedVisibility(true) {
                        FlashActionBar(
                            timeline, selectedIds as MutableState<Set<String>>, notesViewModel, todoViewModel, scope,
                            selectionMode as MutableState<Boolean>, reminderState, snackbar,
                        )
                    }
                } else {
                    InputBar(pagerState, todoViewModel, notesViewModel, AppSettings(config, extractTodos), snackbar, inputStyle == InputStyle.FAN_MENU) {
                        openedTodo.value = null
                        todoOpen.value = true
                    }
                }
            },
            snackbarHost = { SnackbarHost(snackbar) },
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding)) {
                if (searching.value) {
                    SearchBar(query, notesViewModel, todoViewModel, notes + todos, selectedTags, searching)
                }
                // A tick each time another page settles.
                val lastPage = remember { mutableStateOf(-1) }
                LaunchedEffect(pagerState.currentPage) { VibrateOnChangeJob(pagerState, context, lastPage) }
                val showPage = remember(pagerState, scope) { ScopedLaunchCallback(0, pagerState, scope) }
                PageSelector(pagerState.currentPage, showPage)
                val dayFormat = remember { SimpleDateFormat("M月d日 EEEE", Locale.CHINA) }
                val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
                val now = System.currentTimeMillis()
                val today = dayFormat.format(Date(now))
                val yesterday = dayFormat.format(Date(now - 86_400_000L))
                val tomorrow = dayFormat.format(Date(now + 86_400_000L))
                HorizontalPager(pagerState, Modifier.weight(1f)) { page ->
                    val items = pages[page]
                    val listState = rememberLazyListState()
                    val gridState = rememberLazyStaggeredGridState()
                    val haptics = LocalHapticFeedback.current
                    val viewConfiguration = LocalViewConfiguration.current
                    // Each page's own pair of selection handlers (FlashItemActions 0 and 1, 2 and 3, 4 and 5).
                    val onPageToggle = remember { FlashItemActions(selectedIds, selectionMode, 2 * page) }
                    val onPageSelectStart = remember { FlashItemActions(selectionMode, selectedIds, 2 * page + 1) }
                    val toggle = remember { mutableStateOf<(FlashItem) -> Unit>(onPageToggle) }
                    // The todo page: the open todos, then the done ones.
                    val (open, done) = if (page == 2) items.partition { it.status != ItemStatus.COMPLETED } else Pair(items, emptyList())
                    // The list shows its newest end: the top, or the bottom in the chat-like order.
                    // Rows arriving there (the first load, a new note) bring the list back to it.
                    val newestEnd = if (order == TimelineOrder.OLDEST_FIRST) items.lastIndex else 0
                    LaunchedEffect(order, items.getOrNull(newestEnd)?.id) {
                        if (items.isEmpty()) return@LaunchedEffect
                        when (page) {
                            1 -> gridState.scrollToItem(newestEnd)
                            // The sections' top, or in the chat-like order their footer at the bottom.
                            2 -> CollapsibleController(listState).expandOrCollapseNote(
                                if (order == TimelineOrder.OLDEST_FIRST) listOf(open, done).sumOf { if (it.isEmpty()) 0 else 1 + it.size } else 0,
                                false,
                            )
                            else -> CollapsibleController(listState).expandOrCollapseNote(newestEnd, false)
                        }
                    }
                    // The timeline's page has the date scale on the side 时间轴位置 names.
                    val scale: @Composable () -> Unit = {
                        if (page == 0 && items.isNotEmpty()) DateScale(items, listState, dayFormat, scalePosition == TimelinePosition.LEFT)
                    }
                    Row(Modifier.fillMaxSize()) {
                        if (scalePosition == TimelinePosition.LEFT) scale()
                        Box(Modifier.weight(1f)) {
                            if (items.isEmpty()) {
                                Text(
                                    if (query.isBlank() && tags.isEmpty()) "还没有内容" else "没有找到匹配的内容",
                                    Modifier.fillMaxWidth().padding(32.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            when (page) {
                                // The notes as a grid of cards of their own heights. While selecting, a tap
                                // or a drag over the cards toggles those it covers (RangeSelectionLauncher),
                                // so the cards themselves take no tap then.
                                1 -> LazyVerticalStaggeredGrid(
                                    StaggeredGridCells.Fixed(2),
                                    Modifier.fillMaxSize().then(
                                        if (inSelection) Modifier.pointerInput(items) { RangeSelectionLauncher(items, haptics, viewConfiguration, gridState, toggle).run(this) } else Modifier
                                    ),
                                    state = gridState,
                                    contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
                                    verticalItemSpacing = 12.dp,
                                    content = WeekdayGridContent(items, selection, inSelection, {}, onOpen, onCheck, onPageSelectStart, todoManager),
                                )
                                // The todos in two sections, open and done. While selecting, a tap or a drag
                                // over the rows toggles those it covers (FlashItemLookup).
                                2 -> LazyColumn(
                                    Modifier.fillMaxSize().then(
                                        if (inSelection) Modifier.pointerInput(items) { FlashItemLookup(viewConfiguration, toggle, open + done, haptics, listState)(this) } else Modifier
                                    ),
                                    state = listState,
                                    contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                    content = NoteListContent(
                                        open, done, "未完成", selection, subtasks, todoManager, todoViewModel::toggleTodo,
                                        {}, onOpen, inSelection, onCheck, onPageSelectStart, "已完成",
                                    ),
                                )
                                else -> LazyColumn(
                                    // While selecting, a drag over the rows selects the range it covers.
                                    Modifier.fillMaxSize().then(
                                        if (inSelection) Modifier.pointerInput(items) { TimelineLoadJob(viewConfiguration, toggle, items, haptics, listState).run(this) } else Modifier
                                    ),
                                    state = listState,
                                    contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
                                    content = LazyListContent(
                                        items, now, dayFormat, order, timeFormat, inSelection, selection, todoManager, subtasks, onSubtask,
                                        onPageToggle, onOpen, onPageSelectStart, onCheck, today, yesterday, tomorrow,
                                    ),
                                )
                            }
                        }
                        if (scalePosition == TimelinePosition.RIGHT) scale()
                    }
                }
            }
        }
        // "转提醒" on the selection bar opens the batch reminder sheet.
        @Suppress("UNCHECKED_CAST")
        if (reminderState.value) {
            BatchReminderSheet(reminderState, timeline, selectedIds as MutableState<Set<String>>, selectionMode as MutableState<Boolean>, todoViewModel, scope, snackbar)
        }
        AiAssistantSheet(aiSheetOpen, aiAnswer, config, notesViewModel, todoViewModel)
    }

    /**
     * The three-position page selector over the pager: the labels of [PAGES] with a highlight
     * (drawHighlightCanvas) around the label of [page]. Each label's width and centre are measured
     * (PositionUpdater); once all three are, the highlight is placed (levelMeterCoroutine) and, after
     * each change of page, glides to the new label (DelayedAnimator). A tap on a label selects its
     * page (offsetAnimationSuspend, FlashIndexHitTester); a sideways drag (GestureFlowJob) stretches
     * the highlight toward the labels it passes with a tick at each (HapticFeedbackEffect, its frames
     * sent through a channel), and on release selects the page it reached or springs back
     * (SwipeSettleAction, AnimationRestarter).
     */
    @Composable
    private fun PageSelector(page: Int, onSelect: (Int) -> Unit) {
        val context = LocalContext.current
        val density = LocalDensity.current
        val scope = rememberCoroutineScope()
        val widths = remember { FloatArray(PAGES.size) }
        val centres = remember { FloatArray(PAGES.size) }
        val left = remember { Animatable(0f) }
        val right = remember { Animatable(0f) }
        val squeeze = remember { Animatable(0f) }
        val placed = remember { mutableStateOf(false) }
        val dragging = remember { mutableStateOf(false) }
        val dragged = remember { mutableStateOf(0f) }
        val detents = remember { mutableSetOf<Int>() }
        val jobHolder = remember { DragHandler() }
        val frames = remember { Channel<Any?>(Channel.CONFLATED) }
        LaunchedEffect(Unit) {
            // The labels are measured in the first layout; until then the highlight waits.
            while (!placed.value) {
                withFrameNanos { }
                levelMeterCoroutine(widths, page, left, right, squeeze, placed, centres, density)
            }
        }
        LaunchedEffect(Unit) {
            for (frame in frames) {
                frame as Triple<*, *, *>
                left.snapTo(frame.first as Float)
                right.snapTo(frame.second as Float)
                squeeze.snapTo(frame.third as Float)
            }
        }
        LaunchedEffect(page, placed.value) {
            DelayedAnimator(jobHolder, page, placed, dragging, widths, centres, density, left, right, squeeze).animate(scope)
        }
        val highlight = MaterialTheme.colorScheme.primary
        Box(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp).height(40.dp)
                .drawBehind { drawHighlightCanvas(density, highlight, squeeze.value, left.value, size.height, right.value) }
                .pointerInput(page, placed.value) {
                    GestureFlowJob(this, density, placed, detents, page, jobHolder, dragging, dragged, { onSelect(it as Int) }, scope, widths, centres, left, right, squeeze, frames, context)
                }
                .pointerInput(page, placed.value) { offsetAnimationSuspend(page, PAGES, widths, density, centres, { onSelect(it as Int) }, placed) },
        ) {
            // The labels' places are measured in this row, which covers the selector.
            Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
                PAGES.forEachIndexed { index, label ->
                    Text(
                        label,
                        Modifier.onGloballyPositioned(PositionUpdater(widths, index, centres, 0)),
                        color = if (index == page) highlight else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
        }
    }

    /**
     * The quick-capture bar: what is typed goes, on send, to FlashActionHandler, which makes it a
     * todo on the todo page and a note anywhere else. The photo button opens the camera and
     * gallery buttons; a photo taken (EditorActions 2, then 1) or picked (EditorActions 1) becomes
     * a photo note. The record button asks for the record permission (ButtonActionHandler 6), whose
     * answer starts the recorder (FlashActionHandler 1); while it records, the panel above the bar
     * shows the level and the time: cancel discards the recording (ButtonActionHandler 7), stop
     * saves it as an audio note that is then transcribed, or on the todo page turns what was said
     * into todos (BackgroundTask 1). With the 扇形菜单 input style ([fanMenu]) the long-press menu
     * (FanMenu) stands in the bar's place; its entries type a note (the bar, until it sends), record,
     * take or pick a photo and make a new todo ([onNewTodo]) through the same handlers.
     */
    @Composable
    private fun InputBar(
        pagerState: androidx.compose.foundation.pager.PagerState,
        todoViewModel: TodoViewModel,
        notesViewModel: NotesViewModel,
        settings: AppSettings,
        snackbar: SnackbarHostState,
        fanMenu: Boolean,
        onNewTodo: () -> Unit,
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val keyboard = LocalSoftwareKeyboardController.current
        var text by remember { mutableStateOf(TextFieldValue("")) }
        var typing by remember { mutableStateOf(false) }
        val settingsState = remember { mutableStateOf<Any?>(settings) }
        settingsState.value = settings
        val onSend = remember(pagerState, scope) {
            FlashActionHandler(pagerState, scope, todoViewModel, notesViewModel, settingsState, snackbar)
        }
        val photoUri = remember { mutableStateOf<Uri?>(null) }
        val photoSources = remember { mutableStateOf(false) }
        val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
            EditorActions(context, notesViewModel, scope, photoUri, snackbar, 1)(saved)
        }
        val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            EditorActions(context, takePicture, scope, photoUri, snackbar, 2)(granted)
        }
        val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                photoUri.value = uri
                EditorActions(context, notesViewModel, scope, photoUri, snackbar, 1)(true)
            }
        }
        // The camera (after its permission) and the gallery, for the photo row and the fan menu.
        val takePhoto = { cameraPermission.launch(Manifest.permission.CAMERA) }
        val pickPhoto = { pickImage.launch("image/*") }
        val recorder = remember { AudioRecorder(context) }
        val recording = remember { mutableStateOf<Any?>(false) }
        // When the bar leaves the screen mid-recording, the recording is discarded as a cancel does.
        DisposableEffect(recorder) {
            onDispose { if (recording.value == true) recorder.stopRecording()?.delete() }
        }
        val recorderShown = remember { mutableStateOf<Any?>(false) }
        val startedAt = remember { mutableStateOf<Any?>(0L) }
        val waitingForPermission = remember { mutableStateOf(false) }
        val aiConfig = remember { mutableStateOf<Any?>(settings.config) }
        aiConfig.value = settings.config
        val onPermission = remember(scope) { FlashActionHandler(recorder, scope, recording, startedAt, recorderShown, snackbar) }
        val recordPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            waitingForPermission.value = false
            onPermission(granted)
        }
        @Suppress("UNCHECKED_CAST")
        val onRecord = remember(recordPermission) {
            ButtonActionHandler(recording as MutableState<Boolean>, context, recordPermission, recordPermission, waitingForPermission)
        }
        // Above the page, so that the open fan menu is drawn over the list.
        Column(Modifier.zIndex(1f).fillMaxWidth().navigationBarsPadding().imePadding()) {
            @Suppress("UNCHECKED_CAST")
            AnimatedVisibility(recording.value == true && recorderShown.value == true) {
                RecorderPanel(
                    recorder, recording as MutableState<Boolean>, startedAt as MutableState<Long>,
                    ButtonActionHandler(recorder, scope, recording, recorderShown, snackbar, 7),
                    BackgroundTask(recorder, pagerState, scope, notesViewModel, recording, snackbar, todoViewModel, aiConfig),
                )
            }
            AnimatedVisibility(photoSources.value) {
                MenuContentLambda(takePhoto, pickPhoto, photoSources)(this)
            }
            if (fanMenu && !typing) {
                val actions = remember {
                    listOf(
                        FabAction("文字", Icons.Rounded.Edit, Color(0xFF3B82F6)),
                        FabAction("录音", Icons.Rounded.Mic, Color(0xFFEF4444)),
                        FabAction("拍照", Icons.Filled.PhotoCamera, Color(0xFFF59E0B)),
                        FabAction("相册", Icons.Filled.PhotoLibrary, Color(0xFF10B981)),
                        FabAction("待办", Icons.Rounded.AddTask, Color(0xFF8B5CF6)),
                    )
                }
                Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
                    FanMenu(actions) { index ->
                        when (index) {
                            0 -> typing = true
                            1 -> onRecord()
                            2 -> takePhoto()
                            3 -> pickPhoto()
                            4 -> onNewTodo()
                        }
                    }
                }
            } else {
                BackHandler(fanMenu) { typing = false }
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = { photoSources.value = !photoSources.value }) { Icon(Icons.Rounded.AddPhotoAlternate, "图片") }
                    TextField(
                        text, { text = it }, Modifier.weight(1f),
                        placeholder = { Text("记录一个想法…") },
                        shape = RoundedCornerShape(20.dp),
                        colors = TextFieldDefaults.colors(focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent),
                        maxLines = 5,
                    )
                    IconButton(onClick = onRecord) { Icon(Icons.Rounded.Mic, "录音") }
                    val send = ButtonActionHandler(text, onSend, { value: TextFieldValue -> text = value }, keyboard, context, 0)
                    IconButton(onClick = { send(); typing = false }) {
                        Icon(Icons.AutoMirrored.Rounded.Send, "发送记录")
                    }
                }
            }
        }
    }

    /**
     * The recording panel: cancel, the level meter (the recorder's amplitude sampled by
     * waveformSampler, drawn by WaveformContent), the time since [startedAt] (ElapsedTimeTicker,
     * TimerTextContent) and stop.
     */
    @Composable
    private fun RecorderPanel(
        recorder: AudioRecorder,
        recording: MutableState<Boolean>,
        startedAt: MutableState<Long>,
        onCancel: () -> Unit,
        onStop: () -> Any,
    ) {
        val elapsed = remember { mutableStateOf(0L) }
        val levels = remember { mutableStateListOf<Float>() }
        LaunchedEffect(recording.value) { ElapsedTimeTicker(recording, startedAt, elapsed) }
        LaunchedEffect(recording.value) { waveformSampler(recording.value, levels) { recorder.recorder?.maxAmplitude ?: 0 } }
        val idle = rememberInfiniteTransition(label = "recording")
        val density = LocalDensity.current.density
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCancel) { Icon(Icons.Rounded.Close, "取消录音") }
            BoxWithConstraints(Modifier.weight(1f).height(32.dp).padding(horizontal = 8.dp)) {
                WaveformContent(3f, density, 2f, 0, levels.toList(), true, 1.5f, MaterialTheme.colorScheme.primary, idle)
            }
            TimerTextContent((elapsed.value / 1000).toInt())
            IconButton(onClick = { onStop() }) { Icon(Icons.Rounded.Stop, "停止录音", tint = Color(0xFFEF4444)) }
        }
    }

    /**
     * The search field and the tag tree. The query goes to both view models (they search notes
     * and todos); a tag chip keeps the items carrying that tag or one below it ("a" keeps "a/b").
     * Closing (FlashSearchReset) hides the bar and clears both queries; the tags are cleared too.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun SearchBar(
        query: String,
        notesViewModel: NotesViewModel,
        todoViewModel: TodoViewModel,
        items: List<FlashItem>,
        selectedTags: MutableState<Set<String>>,
        visible: MutableState<Boolean>,
    ) {
        val context = LocalContext.current
        val close = remember {
            FlashSearchReset(SearchUiState(notesViewModel.mutableSearchQuery), FilterUiState(todoViewModel.filterQuery), visible, 0)
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextField(
                query,
                { notesViewModel.mutableSearchQuery.value = it; todoViewModel.filterQuery.value = it },
                Modifier.weight(1f),
                leadingIcon = { Icon(Icons.Rounded.Search, null) },
                placeholder = { Text("搜索笔记和待办...") },
                singleLine = true,
            )
            IconButton(onClick = { close.invoke(); selectedTags.value = emptySet() }) { Icon(Icons.Rounded.Close, "关闭搜索") }
        }
        // "a/b" and "a/c" make the group a with the children b and c.
        val groups = items.flatMap { it.tags }.distinct().sorted().groupBy { it.substringBefore('/') }
            .map { (root, tags) -> TagGroup(root, tags.filter { '/' in it }.map { it.substringAfter('/') }.distinct()) }
        val expanded = remember { mutableStateOf(emptySet<String>()) }
        val onSelect: (String) -> Unit = StateSetter(selectedTags, 12)
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (group in groups) {
                    TagChip("#" + group.root, group.root in selectedTags.value, {
                        onSelect(group.root)
                        expanded.value = if (group.root in expanded.value) expanded.value - group.root else expanded.value + group.root
                    }, null)
                }
            }
            for (group in groups) {
                AnimatedVisibility(group.root in expanded.value && group.children.isNotEmpty()) {
                    FlowRowContent(0, group, selectedTags.value, context, onSelect) { selectedTags.value = emptySet() }.run { animatedContent() }
                }
            }
        }
    }
}
