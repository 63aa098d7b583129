/*
 * Stand-in for the speech recognition service the app's AsrClient calls.
 *
 * One server on 127.0.0.1 with the two endpoints the client uses:
 * - the v2 streaming websocket (path /api/v2/asr, "Authorization: Bearer;<token>"): binary frames
 *   with a 4-byte header (0x11, type<<4|flags, serialization<<4|compression, 0), a big-endian
 *   payload size and the payload (gzip when compression is 1). It takes the full client request
 *   (type 1, JSON with app.appid/token/cluster and audio.format), answers it with a full response
 *   (type 9, {reqid, code 1000, sequence 1}), collects the audio frames (type 2; flag 2 marks the
 *   last), then recognises the audio and sends the final full response
 *   {code 1000, sequence -2, result: [{text}]}. A wrong app id or token gets an error frame
 *   (type 15: code, message size, message) with code 1002; a failed recognition code 1013.
 * - the v1 file submit (POST /api/v1/auc/submit, same auth), which testConnection calls: it
 *   accepts the task ({resp: {id, code 1000}}) or refuses the credentials ({resp: {code 1002}}).
 * Recognition is real: the audio goes through sox (to 16 kHz mono 16-bit WAV) into Debian's
 * pocketsphinx_continuous with its en-us model (packages sox, pocketsphinx, pocketsphinx-en-us).
 * The app's stt_volc_asr_url and stt_volc_submit_url settings point at [asrUrl] and [submitUrl].
 */
package stubs.speech

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString

class SpeechServiceStandIn(private val appId: String, private val token: String) {

    private val server = MockWebServer()
    private val gson = Gson()

    val asrUrl: String get() = "ws://127.0.0.1:${server.port}/api/v2/asr"
    val submitUrl: String get() = server.url("/api/v1/auc/submit").toString()

    fun start(port: Int = 0): SpeechServiceStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v2/asr" -> MockResponse().withWebSocketUpgrade(AsrSession(request.getHeader("Authorization")))
                "/api/v1/auc/submit" -> submit(request)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun stop() = server.shutdown()

    private fun authorised(authorization: String?, app: JsonObject?) =
        authorization == "Bearer;$token" && app?.get("appid")?.asString == appId && app.get("token")?.asString == token

    private fun submit(request: RecordedRequest): MockResponse {
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        val resp = if (authorised(request.getHeader("Authorization"), body.getAsJsonObject("app"))) {
            mapOf("id" to UUID.randomUUID().toString(), "code" to 1000, "message" to "Success")
        } else {
            mapOf("code" to 1002, "message" to "invalid appid or token")
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(mapOf("resp" to resp)))
    }

    private inner class AsrSession(private val authorization: String?) : WebSocketListener() {
        private var request: JsonObject? = null
        private val audio = ByteArrayOutputStream()

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val frame = bytes.toByteArray()
            val type = (frame[1].toInt() shr 4) and 0x0f
            val flags = frame[1].toInt() and 0x0f
            val buf = ByteBuffer.wrap(frame, (frame[0].toInt() and 0x0f) * 4, frame.size - (frame[0].toInt() and 0x0f) * 4)
            var payload = ByteArray(buf.int).also { buf.get(it) }
            if ((frame[2].toInt() and 0x0f) == 1) payload = GZIPInputStream(payload.inputStream()).use { it.readBytes() }
            when (type) {
                1 -> {
                    val req = JsonParser.parseString(String(payload, Charsets.UTF_8)).asJsonObject
                    if (!authorised(authorization, req.getAsJsonObject("app"))) {
                        return error(webSocket, 1002, "access denied: invalid appid or token")
                    }
                    request = req
                    respond(webSocket, 1, null)
                }
                2 -> {
                    if (request == null) return error(webSocket, 1001, "audio before the full client request")
                    audio.write(payload)
                    if (flags and 2 != 0) {
                        val text = try {
                            recognise(audio.toByteArray(), request!!.getAsJsonObject("audio")["format"].asString)
                        } catch (e: Exception) {
                            return error(webSocket, 1013, "recognition failed: ${e.message}")
                        }
                        respond(webSocket, -2, text)
                    }
                }
                else -> error(webSocket, 1001, "unexpected frame type $type")
            }
        }

        private fun respond(webSocket: WebSocket, sequence: Int, text: String?) {
            val body = mutableMapOf<String, Any>(
                "reqid" to request!!.getAsJsonObject("request")["reqid"].asString,
                "code" to 1000, "message" to "Success", "sequence" to sequence
            )
            if (text != null) body["result"] = listOf(mapOf("text" to text, "confidence" to 0))
            webSocket.send(frame(0b1001, 0, 1, gson.toJson(body).toByteArray()).toByteString())
            if (sequence < 0) webSocket.close(1000, null)
        }

        private fun error(webSocket: WebSocket, code: Int, message: String) {
            val msg = message.toByteArray()
            val out = ByteBuffer.allocate(12 + msg.size).put(0x11).put((0b1111 shl 4).toByte()).put((1 shl 4).toByte()).put(0)
                .putInt(code).putInt(msg.size).put(msg)
            webSocket.send(out.array().toByteString())
            webSocket.close(1000, null)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {}
    }

    private fun frame(type: Int, flags: Int, serialization: Int, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + payload.size).put(0x11).put(((type shl 4) or flags).toByte())
            .put((serialization shl 4).toByte()).put(0).putInt(payload.size).put(payload).array()

    /** sox to 16 kHz mono 16-bit WAV, then pocketsphinx; returns the recognised words. */
    private fun recognise(audio: ByteArray, format: String): String {
        val dir = Files.createTempDirectory("asr").toFile()
        try {
            val input = File(dir, "in.$format").apply { writeBytes(audio) }
            val wav = File(dir, "16k.wav")
            run(dir, listOf("sox", input.path, "-r", "16000", "-c", "1", "-b", "16", wav.path))
            return run(dir, listOf("pocketsphinx_continuous", "-infile", wav.path, "-logfn", "/dev/null"))
                .lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ")
        } finally {
            dir.deleteRecursively()
        }
    }

    private fun run(dir: File, command: List<String>): String {
        val err = File(dir, "stderr.txt")
        val process = ProcessBuilder(command).redirectError(err).start()
        val out = process.inputStream.bufferedReader().readText()
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            process.destroy()
            throw IllegalStateException("${command[0]} failed: ${err.readText().trim()}")
        }
        return out
    }
}
