/*
 * Stand-in for the chat (language model) service the app's AI client calls.
 *
 * An HTTP server on 127.0.0.1 speaking the chat-completions form the client writes: POST
 * <url>/chat/completions with "Authorization: Bearer <key>" and {model, messages, temperature,
 * max_tokens}; it answers {choices: [{message: {role: "assistant", content}}]} or, for a wrong key,
 * 401 with {error: {message}}. No served package answers as a language model does, so the reply is
 * computed from the messages it gets:
 * - the auto-tag prompt (numbered "[笔记]/[待办]" items and the existing tags): a JSON array with one
 *   tag list per item, the existing tags the item's text names, else a tag from its first word;
 * - the todo-extraction prompt (today's date in the system message): one {content, due} per
 *   sentence of the user text, with 今天/明天/后天 and times like 下午3点 or 15:30 turned into the due
 *   date and taken out of the content;
 * - anything else: the last user message, answered back.
 * The app's ai_api_url setting points at [url]. Tests and the start command call start/stop.
 */
package stubs.chat

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.InetAddress
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class ChatServiceStandIn(private val apiKey: String) {

    private val server = MockWebServer()
    private val ids = AtomicInteger()
    private val gson = Gson()

    /** The base URL to put in ai_api_url. */
    val url: String get() = server.url("/v1").toString()

    fun start(port: Int = 0): ChatServiceStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun stop() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        if (request.method != "POST" || request.path?.endsWith("/chat/completions") != true) {
            return json(404, mapOf("error" to mapOf("message" to "no such endpoint: ${request.path}")))
        }
        if (request.getHeader("Authorization") != "Bearer $apiKey") {
            return json(401, mapOf("error" to mapOf("message" to "Incorrect API key provided", "type" to "invalid_request_error")))
        }
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        val messages = body.getAsJsonArray("messages").map { it.asJsonObject }
        val system = messages.filter { it["role"].asString == "system" }.joinToString("\n") { it["content"].asString }
        val user = messages.lastOrNull { it["role"].asString == "user" }?.get("content")?.asString ?: ""
        val reply = when {
            system.contains("标签分类助手") -> tagReply(system)
            system.contains("待办提取助手") -> todoReply(system, user)
            else -> "收到：$user"
        }
        return json(200, mapOf(
            "id" to "chatcmpl-${ids.incrementAndGet()}",
            "object" to "chat.completion",
            "model" to body["model"]?.asString,
            "choices" to listOf(mapOf("index" to 0, "message" to mapOf("role" to "assistant", "content" to reply), "finish_reason" to "stop"))
        ))
    }

    private fun json(code: Int, body: Any) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    /** One tag list per numbered item: the existing tags its text names, else its first word. */
    private fun tagReply(system: String): String {
        val existing = Regex("""已有标签中选取：(.*)""").find(system)?.groupValues?.get(1).orEmpty()
            .split("、").map { it.trim() }.filter { it.isNotEmpty() && it != "（暂无）" }
        val items = Regex("""^\d+\. \[(?:笔记|待办)] (.*)$""", RegexOption.MULTILINE).findAll(system).map { it.groupValues[1].trim() }
        return gson.toJson(items.map { text ->
            existing.filter { text.contains(it, ignoreCase = true) }.take(3)
                .ifEmpty { listOf(newTag(text)) }
        }.toList())
    }

    /** A short new tag: the text's first word, at most 4 characters of it when it is CJK. */
    private fun newTag(text: String): String {
        val word = text.split(Regex("""[\s,，。.!！?？:：;；]+""")).first { it.isNotEmpty() }
        return if (word.any { it.code >= 0x2E80 }) word.take(4) else word
    }

    /** One todo per sentence of [user], with the due date read from its day and time words. */
    private fun todoReply(system: String, user: String): String {
        val today = LocalDate.parse(Regex("""今天是 (\d{4}-\d{2}-\d{2})""").find(system)!!.groupValues[1])
        val days = mapOf("今天" to 0L, "明天" to 1L, "后天" to 2L)
        val time = Regex("""(上午|下午|晚上)?(\d{1,2})(?:[:：](\d{2})|点(半)?)""")
        return gson.toJson(user.split(Regex("""[。；;！!？?\n]""")).map { it.trim() }.filter { it.isNotEmpty() }.map { sentence ->
            val day = days.entries.firstOrNull { sentence.contains(it.key) }?.value
            val t = time.find(sentence)
            var content = days.keys.fold(sentence) { s, w -> s.replace(w, "") }
            if (t != null) content = content.replace(t.value, "")
            val date = day?.let { today.plusDays(it) } ?: if (t != null) today else null
            val due = when {
                t != null -> {
                    var hour = t.groupValues[2].toInt()
                    if (t.groupValues[1] in setOf("下午", "晚上") && hour < 12) hour += 12
                    val minute = t.groupValues[3].ifEmpty { if (t.groupValues[4].isEmpty()) "00" else "30" }
                    "%s %02d:%s:00".format(date, hour, minute)
                }
                date != null -> date.toString()
                else -> null
            }
            if (due == null) mapOf("content" to content.trim()) else mapOf("content" to content.trim(), "due" to due)
        })
    }
}
