package ai.chat

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's one chat client: a chat-completions request (POST {apiUrl}/chat/completions with a
 * bearer key; model, messages, temperature, max_tokens), answered by the reply's message content.
 * Every failure throws, with the HTTP status and the service's error message when it gives one.
 */
object AiClient {

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .build()

    fun complete(messages: List<ChatMessage>, config: AiConfig): String {
        val body = JSONObject()
            .put("model", config.model)
            .put("messages", JSONArray(messages.map { JSONObject().put("role", it.role).put("content", it.content) }))
            .put("temperature", config.temperature)
            .put("max_tokens", config.maxTokens)
        val req = Request.Builder()
            .url(config.apiUrl.trimEnd('/') + "/chat/completions")
            .header("Authorization", "Bearer ${config.apiKey}")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(req).execute().use { r ->
            val text = r.body?.string() ?: ""
            if (!r.isSuccessful) {
                val message = try { JSONObject(text).optJSONObject("error")?.optString("message") } catch (_: Exception) { null }
                throw IOException("HTTP ${r.code}" + if (message.isNullOrBlank()) "" else ": $message")
            }
            return JSONObject(text).getJSONArray("choices").getJSONObject(0)
                .getJSONObject("message").getString("content")
        }
    }

    /** [complete] on the IO dispatcher. */
    suspend fun completeOnIo(messages: List<ChatMessage>, config: AiConfig): String =
        withContext(Dispatchers.IO) { complete(messages, config) }

    /** One short request with the given settings; returns the reply, throws when the service refuses. */
    fun testConnection(config: AiConfig): String =
        complete(listOf(ChatMessage("user", "ping")), config)
}
