package app.sync2

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.mapper.toFlashItem
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.TodoEntity
import com.ralvavo.data.model.FlashItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class TodoViewModel(application: android.app.Application) : AndroidViewModel(application) {

    /**
     * Although lazy, this is opened during construction, because the repository below reads
     * .value.
     */
    internal val database = lazy { AppDatabase.getInstance(application) }

    /**
     * Returns the saved id, or makes a random UUID on first use and saves it; apply() writes in
     * the background, so the id is returned before the write lands.
     */
    private fun getOrCreateDeviceId(app: android.app.Application): String {
        val prefs = app.getSharedPreferences("flota", android.content.Context.MODE_PRIVATE)
        var id = prefs.getString("device_id", null)
        if (id == null) {
            id = java.util.UUID.randomUUID().toString()
            prefs.edit().putString("device_id", id).apply()
        }
        return id
    }
    /**
     * The device id is resolved once here and passed to the repository for the life of this view
     * model.
     */
    internal val repository = TodoRepository(database.value.todoDao(), database.value.changeDao(), getOrCreateDeviceId(application))

    /**
     * extraBufferCapacity of 1 lets one event wait in the buffer for a slow subscriber instead of
     * suspending the sender.
     */
    internal val _eventFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val eventFlow = _eventFlow.asSharedFlow()

    // ========== 搜索 ==========

    private val _searchQuery = MutableStateFlow("")

    /**
     * A query must be unchanged for 300 ms before it runs, and transformLatest cancels a running
     * search when a newer query arrives, so stale results are never emitted.
     */
    val searchResults: StateFlow<List<FlashItem>> = _searchQuery
        .debounce(300)
        .transformLatest<String, List<TodoEntity>> { query ->
            if (query.isBlank()) {
                // A blank or whitespace-only query clears the results without touching the
                // repository.
                emit(emptyList())
                return@transformLatest
            }

            // Both searches run at once; coroutineScope waits for both, and a failure in either
            // cancels the other.
            coroutineScope {
                val keywordDfd = async {
                    repository.search(query).first()
                }
                val tagDfd = async {
                    repository.searchByTagName(query).first()
                }

                val keywordResults = keywordDfd.await()
                val tagResults = tagDfd.await()

                val keywordIds = keywordResults.map { it.syncId }.toHashSet()
                // Tag matches already found by keyword are dropped and keyword hits stay first,
                // e.g. keyword [a, b] and tag [b, c] give [a, b, c].
                val semanticFallback = tagResults.filter { it.syncId !in keywordIds }

                emit(keywordResults + semanticFallback)
            }
        }
        // 只保留顶层待办
        .map { todos -> todos.filter { it.parentTodoId == null }.map { it.toFlashItem() } }
        .flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** What searchResults answers: the home's filter query. */
    val filterQuery: MutableStateFlow<String> get() = _searchQuery

    // One query feeds the top-level todos and the subtasks. A second Room flow on the todos table
    // skips the trigger set-up that waits for a running write, so, started while the first-run
    // content goes in, it could read before that commit and never hear of it.
    private val allActive = repository.todoDao.getAllActive().shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** Live top-level todos, done ones included, for the home's lists. */
    val activeTodos: StateFlow<List<FlashItem>> = allActive
        .map { todos -> todos.filter { it.parentTodoId == null }.map { it.toFlashItem() } }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // 活跃待办：子待办按父待办分组
    val activeTodoGroups: StateFlow<Map<String, List<FlashItem>>> = allActive
        .map { todos ->
            val childTodos = todos.filter { it.parentTodoId != null }.map { it.toFlashItem() }
            // Keys are parent ids; a parent with no subtasks has no entry, so lookups need an
            // empty default.
            childTodos.groupBy { it.parentId!! }
        }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

    /**
     * The block is cancelled when the view model is cleared; the operation string goes to
     * emitErrorJob with it.
     */
    fun runSafely(operation: String, block: suspend () -> Unit) {
        viewModelScope.launch {
            emitErrorJob(operation, block)
        }
    }

    fun createTodo(content: String, tags: String = "", isImportant: Int = 0, isUrgent: Int = 0, dueDate: String? = null, hasTime: Int = 0, description: String = "", repeatType: String = "none", repeatInterval: Int = 1, repeatDays: String = "", parentTodoId: String? = null) {
        runSafely("创建待办失败") { insertRecordJob(content, tags, isImportant, isUrgent, dueDate, hasTime, description, repeatType, repeatInterval, repeatDays, parentTodoId) }
    }

    fun toggleTodo(syncId: String, isCompleted: Boolean) {
        runSafely("切换待办失败") { repository.setTodoComplete(syncId, isCompleted) }
    }
}
