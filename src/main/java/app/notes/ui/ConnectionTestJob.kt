/*
 * Builds an AI configuration from the values currently in the settings form state and runs a
 * connection test with it on the IO dispatcher. The result is written into the status state as a
 * success line or an error line. The loading flag is set back to false in every outcome, including
 * cancellation, because it is cleared in the finally block.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import ai.chat.AiClient
import ai.chat.AiConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionTestJob(
    private val nameState: MutableState<String>,
    private val endpointState: MutableState<String>,
    private val keyState: MutableState<String>,
    private val tokenState: MutableState<String>,
    private val clientFactory: MutableFloatState,
    private val statusSink: MutableIntState,
    private val statusState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        try {
            val config = AiConfig(
                enabled = true,
                provider = nameState.value,
                apiUrl = endpointState.value,
                apiKey = keyState.value,
                model = tokenState.value,
                temperature = clientFactory.floatValue,
                maxTokens = statusSink.intValue
            )
            withContext(Dispatchers.IO) { AiClient.testConnection(config) }
            statusState.value = "✅ 连接成功"
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still ends as cancelled, rather than being
            // shown as a failed connection.
            if (e is CancellationException) throw e
            // Falls back to a fixed failure text when the exception carries no localized message.
            statusState.value = "❌ ${e.localizedMessage ?: "连接失败"}"
        } finally {
            loadingState.value = false
        }
    }
}
