package ai.chat

import android.util.Log
import kotlinx.coroutines.CancellationException
import app.notes.NoteRepository
import app.notes.TodoRepository

/**
 * 自动给无标签的笔记/待办打标签
 */
class AutoTagRunner(
    private val aiClient: AiConfig,
    private val noteRepository: NoteRepository,
    private val todoRepository: TodoRepository,
    private val existingTags: List<String>
) {
    /**
     * Returns an empty list when the client isn't ready, nothing qualifies or the request fails;
     * otherwise only items whose update succeeded are returned.
     */
    suspend fun run(): List<TagAction> {
        if (!aiClient.isReady()) return emptyList()
        val actions = mutableListOf<TagAction>()

        val untaggedNotes = noteRepository.noteDao.getAllActiveList()
            .filter { it.tags.isBlank() && it.content.isNotBlank() }
            .take(8)
        val untaggedTodos = todoRepository.todoDao.getAllActiveList()
            .filter { it.tags.isBlank() && it.content.isNotBlank() }
            .take(8 - untaggedNotes.size.coerceAtMost(8))

        // (kind, syncId, content)
        val items = mutableListOf<Triple<String, String, String>>()
        for (note in untaggedNotes) {
            // Each item's text is cut to 300 characters to bound the prompt size.
            items.add(Triple("note", note.syncId, "${note.title} ${note.content}".take(300)))
        }
        for (todo in untaggedTodos) {
            items.add(Triple("todo", todo.syncId, "${todo.content} ${todo.description}".take(300)))
        }
        if (items.isEmpty()) return emptyList()

        val systemMessage = buildString {
            append("你是一个标签分类助手。为每条内容分配1~3个标签。\n")
            append("规则：\n")
            append("1. 优先从已有标签中选取：")
            append(existingTags.take(30).joinToString("、").ifEmpty { "（暂无）" })
            append("\n")
            append("2. 如果已有标签都不合适，可以创建简短的新标签（2~4个字）\n")
            append("3. 返回严格的JSON数组，格式：[[\"标签1\",\"标签2\"],[\"标签A\"],[...]]\n")
            // Stating the item count asks for one reply entry per item, matched by position.
            append("4. 数组长度必须等于条目数(")
            append(items.size)
            append(")，一一对应。")
            append("\n\n")
            items.forEachIndexed { i, item ->
                append("${i + 1}. [${if (item.first == "note") "笔记" else "待办"}] ${item.third}\n")
            }
        }

        try {
            // The settings are overridden on a copy, so the caller's config keeps its own
            // temperature and token limit.
            val raw = AiClient.completeOnIo(
                listOf(
                    ChatMessage("system", systemMessage),
                    ChatMessage("user", "请为以上条目打标签，返回JSON数组。")
                ),
                aiClient.copy(temperature = 0.3f, maxTokens = 1000)
            )
            val tagResults = TodoExtractor.parseAutoTags(raw, items)

            for ((idx, tags) in tagResults) {
                // Skips empty tag lists and indices beyond the batch.
                if (tags.isEmpty() || idx >= items.size) continue
                val item = items[idx]
                val tagContent = tags.joinToString(",")
                try {
                    if (item.first == "note") {
                        // The record is re-read by syncId, so the update starts from current data,
                        // and one deleted in the meantime is skipped.
                        val note = noteRepository.noteDao.getBySyncId(item.second) ?: continue
                        noteRepository.updateNote(note.copy(tags = tagContent))
                    } else {
                        val todo = todoRepository.todoDao.getBySyncId(item.second) ?: continue
                        todoRepository.updateTodo(todo.copy(tags = tagContent))
                    }
                    actions.add(
                        TagAction(
                            itemType = item.first,
                            itemId = item.second,
                            itemTitle = item.third.take(40),
                            addedTags = tags
                        )
                    )
                } catch (exception: Exception) {
                    Log.w("AutoTagService", "Failed to apply tags to ${item.second}", exception)
                }
            }
        } catch (exception: Exception) {
            // Cancellation is rethrown so that stopping the coroutine is not logged as a failed
            // request.
            if (exception is CancellationException) throw exception
            Log.e("AutoTagService", "Auto-tag AI request failed", exception)
        }
        return actions
    }
}
