/*
 * Holds the notes screen state. It opens the database and repository, keeps a device id for each
 * install, and exposes loading, search and sort as read-only StateFlows over mutable flows that
 * other classes in the package write directly. filteredNotes switches to a fresh database query
 * whenever the search or sort changes, and it lists pinned notes first. Write actions run in
 * viewModelScope through runWithErrorReport, which turns an exception into a text message on
 * statusEvents.
 */
package app.sync2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.notes.ui.FlashItemTimeComparator as SortKeyFunction
import app.audio.DateParser
import com.ralvavo.data.model.FlashType
import ai.chat.TagAction
import app.notes.NoteRepository
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import app.sync.SwitchProvider
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.model.FlashItem
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class NotesViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * One extra buffer slot lets tryEmit hand a message to a slow collector without suspending. If
     * nobody is collecting, or the slot is still full, the message is dropped.
     */
    val statusEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val statusEventsFlow: SharedFlow<Any> = statusEvents.asSharedFlow()

    /**
     * The repository reads database while it is being built, so this lazy is resolved as soon as
     * the view model exists.
     */
    private val databaseLazy = lazy { AppDatabase.getInstance(app) }
    val database: AppDatabase get() = databaseLazy.value as AppDatabase

    /**
     * The id is made once and saved with apply, which writes in the background, and later launches
     * reuse the stored value.
     */
    val deviceId = app.getSharedPreferences("flota", 0).let { prefs ->
        prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    val repository = NoteRepository(database.noteDao(), database.changeDao(), deviceId)
    val syncStatusLazy = lazy(SwitchProvider(7, this))

    /**
     * AutoTagRunner writes here directly, placing tagged results in front of the older entries.
     */
    val mutableNotes = MutableStateFlow<List<TagAction>>(emptyList())
    val notes: StateFlow<List<TagAction>> = mutableNotes.asStateFlow()

    /**
     * AutoTagRunner sets this to true for its work and back to false in a finally block.
     */
    val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    val mutableSearchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = mutableSearchQuery.asStateFlow()

    private val mutableSortOrder = MutableStateFlow(SortOrder.UPDATED_DESC)
    val sortOrder: StateFlow<SortOrder> = mutableSortOrder.asStateFlow()

    /**
     * A query change takes effect only after 300 ms without further typing, while a sort change
     * passes through at once. transformLatest drops the previous database collection whenever
     * either value changes.
     */
    val filteredNotes: StateFlow<List<FlashItem>> = combine(
        mutableSearchQuery.debounce(300),
        mutableSortOrder,
    ) { text, draft -> text to draft }
        .transformLatest { (query, sortOrder) ->
            // A blank query lists every live note; otherwise title, content and tags are searched.
            val source = if (query.isBlank()) repository.noteDao.getAllActive() else repository.noteDao.search(query.trim())
            // Every new emission from the DAO flow is mapped again, so edits in the database
            // refresh the list without a new query. Tags stored as "a, b" become ["a", "b"], and
            // blank tags become an empty list.
            emitAll(source.map { entities ->
                    val notes = entities.map { entity ->
                        FlashItem(
                            id = entity.syncId,
                            content = entity.content,
                            type = FlashType.NOTE,
                            createdAt = DateParser.parseIsoDate(entity.createdAt),
                            updatedAt = DateParser.parseIsoDate(entity.updatedAt),
                            title = entity.title,
                            tags = if (entity.tags.isBlank()) emptyList() else entity.tags.split(",").map { it.trim() },
                            isPinned = entity.isPinned == 1,
                            isFavorite = entity.isFavorite == 1,
                            noteType = entity.noteType,
                        )
                    }
                    // Pinned notes are taken out, sorted with their own comparator and always
                    // placed first. Only the remaining notes follow the chosen sort order.
                    val (pinned, rest) = notes.partition { it.isPinned }
                    val sorted = when (sortOrder) {
                        SortOrder.UPDATED_DESC -> rest.sortedWith(SortKeyFunction(6))
                        SortOrder.UPDATED_ASC -> rest.sortedWith(SortKeyFunction(5))
                        SortOrder.CREATED_DESC -> rest.sortedWith(SortKeyFunction(3))
                        SortOrder.CREATED_ASC -> rest.sortedWith(SortKeyFunction(4))
                    }
                    pinned.sortedWith(SortKeyFunction(7)) + sorted
            })
        }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun createNote(content: String) {
        // The work is done by NoteLookupBlock, and any failure is reported with the create prefix.
        runWithErrorReport("创建笔记失败", NoteLookupBlock(this, content)::invoke)
    }

    fun transcribeVoice(
        audioPath: String?,
        onStatusUpdate: (String) -> Unit,
        onTranscribed: (String) -> Unit,
    ) {
        viewModelScope.launch {
            // A null audioPath ends the coroutine at once, and neither callback is called.
            VoiceTranscribeLauncher(audioPath ?: return@launch, this@NotesViewModel, onStatusUpdate, onTranscribed).run { invoke() }
        }
    }

    fun runWithErrorReport(prefix: String, action: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                action()
            } catch (error: Exception) {
                // When the exception has no localized message, a fixed fallback text is shown.
                statusEvents.tryEmit("$prefix: ${error.localizedMessage ?: "未知错误"}")
            }
        }
    }

    fun saveNote(
        syncId: String,
        title: String,
        content: String,
        tags: String,
        isPinned: Boolean,
        isFavorite: Boolean,
    ) {
        runWithErrorReport("保存笔记失败") {
            // Entries are trimmed and empty ones removed, so " a, ,b " is stored as "a,b".
            val normalizedTags = tags.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .joinToString(",")
            // copy keeps every other column of the stored row. isPinned and isFavorite are applied
            // only in this update branch, because createNote receives just the title, content and
            // tags.
            val existing = repository.noteDao.getBySyncId(syncId)
            if (existing != null) {
                repository.updateNote(
                    existing.copy(
                        title = title,
                        content = content,
                        tags = normalizedTags,
                        isPinned = if (isPinned) 1 else 0,
                        isFavorite = if (isFavorite) 1 else 0,
                    ),
                )
            } else {
                repository.createNote(title, content, normalizedTags)
            }
        }
    }

}
