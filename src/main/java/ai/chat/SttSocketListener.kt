/*
 * Runs one speech-to-text WebSocket exchange: on open it sends the request frame and then the
 * whole audio chunk. Binary replies go through FrameCodec and text replies are read as JSON, and
 * both reach the same handler. The transcript and any error are written to AtomicReferences shared
 * with the caller. Each ending path counts down the latch the caller waits on.
 */
package ai.chat

import android.util.Log
import app.time.FrameCodec
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class SttSocketListener(
    private val initialRequest: ByteArray,
    private val audioChunk: ByteArray,
    private val error: AtomicReference<Exception?>,
    private val finished: CountDownLatch,
    private val transcript: AtomicReference<String?>
) : WebSocketListener() {

    override fun onOpen(socket: WebSocket, response: Response) {
        socket.send(initialRequest.toByteString())
        socket.send(audioChunk.toByteString())
    }

    override fun onMessage(socket: WebSocket, bytes: ByteString) {
        try {
            // A parse error is stored and ends the wait, just as a failure reply does.
            handleResponse(socket, FrameCodec.parseFrame(bytes.toByteArray()))
        } catch (exception: Exception) {
            Log.e("STT", "解析失败", exception)
            error.set(exception)
            finished.countDown()
        }
    }
    override fun onMessage(socket: WebSocket, text: String) {
        try {
            handleResponse(socket, JSONObject(text))
        } catch (exception: Exception) {
            error.set(exception)
            finished.countDown()
        }
    }

    fun handleResponse(socket: WebSocket, response: JSONObject) {
        val code = response.optInt("code", -1)
        val sequence = response.optInt("sequence", 0)
        Log.d("STT", "resp code=$code seq=$sequence body=$response")

        // Any code other than 1000, including the -1 default when the field is absent, is treated
        // as failure.
        if (code != 1000) {
            error.set(Exception("识别失败($code): ${response.optString("message")}"))
            socket.close(1000, null)
            finished.countDown()
            return
        }

        val results = response.optJSONArray("result")
        if (results != null) {
            // Only the first non-blank text is kept, and it replaces whatever an earlier reply
            // stored.
            for (index in 0 until results.length()) {
                val text = results.getJSONObject(index).optString("text", "")
                if (text.isNotBlank()) {
                    transcript.set(text)
                    break
                }
            }
        }

        // A negative sequence is taken as the last reply, so the socket is closed and the waiter
        // is released.
        if (sequence < 0) {
            socket.close(1000, null)
            finished.countDown()
        }
    }

    override fun onClosing(socket: WebSocket, code: Int, reason: String) {
        socket.close(1000, null)
        // The latch may be counted down several times across these callbacks; counting down a
        // latch already at zero has no effect.
        finished.countDown()
    }

    override fun onFailure(socket: WebSocket, t: Throwable, response: Response?) {
        Log.e("STT", "WS失败: ${t.message}")
        error.set(Exception("WebSocket 失败: ${t.message}"))
        finished.countDown()
    }
}
