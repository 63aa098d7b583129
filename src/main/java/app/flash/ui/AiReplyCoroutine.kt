/*
 * Builds a system prompt from simpleText and assistantText, sends a system and user message pair
 * through AiClient.completeOnIo and stores the reply in responseState. A failure writes its
 * message, or a fallback, into errorState instead. Cancellation is rethrown so the coroutine ends
 * normally, and loadingState goes back to false in every outcome.
 */
package app.flash.ui

import ai.chat.AiClient
import ai.chat.AiConfig
import ai.chat.ChatMessage
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.coroutines.cancellation.CancellationException

suspend fun aiReplyCoroutine(
    userText: String,
    client: AiConfig,
    simpleText: String,
    assistantText: String,
    inputState: MutableState<TextFieldValue>,
    responseState: MutableState<String>,
    errorState: MutableState<String>,
    loadingState: MutableState<Boolean>
) {
    try {
        val systemText = buildString {
            if (simpleText.isNotBlank()) {
                append(simpleText); append("\n\n")
            }
            append(assistantText)
        }.trim()
        // When userText is blank, the current input text becomes the user message and a default
        // prompt replaces a blank systemText.
        val messages = if (userText.isNotBlank()) {
            listOf(ChatMessage("system", systemText), ChatMessage("user", userText))
        } else {
            listOf(
                ChatMessage("system", systemText.ifBlank { "你是一个智能助手" }),
                ChatMessage("user", inputState.value.text)
            )
        }
        responseState.value = AiClient.completeOnIo(messages, client)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        errorState.value = e.message ?: "请求失败"
    } finally {
        loadingState.value = false
    }
}
