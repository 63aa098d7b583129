package ai.chat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException

object TodoExtractor {

    @JvmStatic
    fun parseAutoTags(raw: String, notes: List<*>): LinkedHashMap<Int, List<String>> {
        val map = LinkedHashMap<Int, List<String>>()
        try {
            val match = Regex("""\[\s*\[""").find(raw)
            // Cut out the nested array from the first "[[" up to its matching closing bracket
            val jsonStr = if (match != null) {
                // If the brackets never balance, end stays at the match start, so only "[" is
                // parsed; that fails, is logged, and the map stays empty.
                var depth = 0
                var end = match.range.first
                for (i in match.range.first until raw.length) {
                    when (raw[i]) {
                        '[' -> depth++
                        ']' -> { depth--; if (depth == 0) { end = i; break } }
                    }
                }
                raw.substring(match.range.first, end + 1)
            } else {
                raw.trim()
            }

            val arr = org.json.JSONArray(jsonStr)
            // Inner arrays beyond the number of notes are ignored.
            for (i in 0 until minOf(arr.length(), notes.size)) {
                val tagsArr = arr.optJSONArray(i) ?: continue
                val tags = mutableListOf<String>()
                for (j in 0 until tagsArr.length()) {
                    val t = tagsArr.optString(j)?.trim()
                    if (!t.isNullOrBlank()) tags.add(t)
                }
                if (tags.isNotEmpty()) map[i] = tags
            }
        } catch (e: Exception) {
            android.util.Log.w("AutoTagService", "Failed to parse auto-tag response: ${raw.take(200)}", e)
        }
        return map
    }

    @JvmStatic
    fun parseTodos(raw: String): List<TodoItem> {
        // Slicing from the first '[' to the last ']' drops any prose around the array; a reply
        // without brackets returns empty without parsing.
        val arrStart = raw.indexOf('[')
        val arrEnd = raw.lastIndexOf(']')
        if (arrStart < 0 || arrEnd <= arrStart) return emptyList()

        val jsonStr = raw.substring(arrStart, arrEnd + 1)
        return try {
            val arr = org.json.JSONArray(jsonStr)
            val result = mutableListOf<TodoItem>()
            for (i in 0 until arr.length()) {
                when (val el = arr.opt(i)) {
                    is org.json.JSONObject -> {
                        val content = el.optString("content", "").trim()
                        if (content.isBlank()) continue
                        val due = el.optString("due", "").trim().ifBlank { null }
                        // A bare yyyy-MM-dd date is exactly 10 characters, so only a due value
                        // with a time part sets hasTime.
                        result.add(TodoItem(content, due, hasTime = due != null && due.length > 10))
                    }
                    else -> {
                        val text = arr.optString(i, "").trim()
                        if (text.isNotBlank()) {
                            result.add(TodoItem(text, null, hasTime = false))
                        }
                    }
                }
            }
            result
        } catch (_: Exception) {
            emptyList()
        }
    }

    suspend fun extractTodos(text: String, aiConfig: AiConfig): List<TodoItem> {
        if (text.isBlank() || !aiConfig.isReady()) return emptyList()
        // Input is capped at 1500 characters, with an ellipsis marking the cut.
        val truncated = if (text.length > 1500) text.take(1500) + "…" else text
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis())
        val cal = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes this Sunday-first array.
        val weekdayZh = arrayOf("日", "一", "二", "三", "四", "五", "六")[cal.get(Calendar.DAY_OF_WEEK) - 1]
        val systemPrompt = """你是待办提取助手。从用户输入中提取可执行的待办事项，并解析时间信息。
今天是 $todayStr（星期$weekdayZh）。
规则：
- 只提取明确可执行的任务，忽略描述性或感想性内容
- 每条待办简洁明了，不超过30字，去掉时间描述只保留事项
- 如果文本中包含时间线索（如"明天""后天""下周一""下午三点"等），解析为具体日期时间
- 日期格式 yyyy-MM-dd，有时间则 yyyy-MM-dd HH:mm:ss（24小时制）
- 如果没有待办事项，返回空数组 []
- 严格返回 JSON 数组格式：[{"content":"待办内容","due":"2026-03-10 15:00:00"}]
- due 字段：有明确时间写完整日期时间，只有日期就写日期，没有时间线索则省略该字段
- 不要添加任何解释"""

        // Temperature and token limit are overridden for this request only.
        val config = aiConfig.copy(temperature = 0.2f, maxTokens = 500)
        val messages = listOf(
            ChatMessage("system", systemPrompt),
            ChatMessage("user", truncated)
        )
        return try {
            parseTodos(AiClient.completeOnIo(messages, config))
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            emptyList()
        }
    }
}
