/*
 * Sends audio to a speech-recognition service over HTTP and WebSocket, with both calls sharing one
 * OkHttpClient. testConnection posts a JSON probe to the submit URL and turns the response's
 * resp.code into a success flag and a message. transcribe first reduces the file to a triple of
 * bytes, format name and sample rate, then frames a JSON request and the audio with
 * FrameCodec.encodeFrame. It sends them through a WebSocket driven by SttSocketListener, and the
 * calling thread blocks on a latch shared with that listener until a result or an error is
 * recorded.
 */
package ai.chat

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import app.time.FrameCodec
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import org.json.JSONObject

object AsrClient {

    /**
     * Both calls use this client; its 120 s read timeout equals the wait transcribe allows for the
     * result.
     */
    @JvmField
    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /* ---------------- TESTAR LIGAÇÃO ---------------- */

    @JvmStatic
    fun testConnection(m: VolcConfig): Pair<Boolean, String> {
        val token = m.volcToken
        val appId = m.volcAppId

        return try {
            val body = JSONObject()
            body.put("app", JSONObject().put("appid", appId).put("token", token).put("cluster", "volc_auc_common_flash"))
            body.put("user", JSONObject().put("uid", appId))
            // The audio URL is on the reserved .invalid domain, so only the returned resp.code is
            // judged, not any transcription.
            body.put("audio", JSONObject().put("format", "wav").put("url", "http://test.invalid/test.wav"))

            // The header is "Bearer;" joined to the token with no space, the same form transcribe
            // uses.
            val req = Request.Builder()
                .url(m.submitUrl)
                .header("Authorization", "Bearer;$token")
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .build()

            client.newCall(req).execute().use { r ->
                val j = r.body?.string() ?: ""
                // The body is read before the status check, but a non-2xx status returns here
                // without parsing it.
                if (!r.isSuccessful) return Pair(false, "HTTP ${r.code}")
                // A body that is not JSON, or has no resp object, gives -1 (e.g. "{}" yields
                // "code=-1"); a resp object without code gives 0 through optInt, so "code=0".
                when (val code = try { JSONObject(j).optJSONObject("resp")?.optInt("code") } catch (_: Throwable) { null } ?: -1) {
                    // Any of these four codes counts as success with the appid echoed back; only
                    // 1002 is reported as an authentication failure.
                    1000, 1001, 1014, 1015 -> Pair(true, "连接成功（appid=$appId）")
                    1002 -> Pair(false, "认证失败: token 或 appid 无效")
                    else -> Pair(false, "code=$code")
                }
            }
        } catch (e: Exception) {
            // Exceptions are returned as a false result carrying their message instead of
            // propagating.
            Pair(false, e.message ?: "未知错误")
        }
    }

    /* ---------------- CONVERTER ÁUDIO ---------------- */

    @JvmStatic
    fun transcribe(file: File, m: VolcConfig): String? {
        // A blank volcResourceId falls back to a fixed cluster name, which is sent in the
        // request's app block.
        val cluster = m.volcResourceId.ifBlank { "volcengine_short_sentence" }

        // WAV/MP3 → envio direto sem conversão
        val ext = file.extension.lowercase()
        // Pass-through formats always report 16000 whatever the file's real rate, and ogg and opus
        // are both sent as "ogg".
        val pr = when {
            ext == "wav" -> Triple(file.readBytes(), "wav", 16000)
            ext == "mp3" -> Triple(file.readBytes(), "mp3", 16000)
            ext == "ogg" || ext == "opus" -> Triple(file.readBytes(), "ogg", 16000)
            else -> {
                // Outros formatos → MediaCodec decode para PCM → WAV
                val extractor = MediaExtractor()
                // Holding the decoder here lets the finally block release it even if configure or
                // start throws; it stays null if creation fails.
                var codecRef: MediaCodec? = null
                try {
                extractor.setDataSource(file.absolutePath)
                val tc = extractor.trackCount
                var trackIdx = -1
                // format is only read after the trackIdx check, so it is always assigned when
                // used.
                lateinit var format: MediaFormat
                // The first track whose MIME starts with "audio/" is chosen; others are ignored.
                for (i in 0 until tc) {
                    val f = extractor.getTrackFormat(i)
                    if (f.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                        trackIdx = i; format = f; break
                    }
                }
                if (trackIdx < 0) throw IllegalArgumentException("未找到音频轨")
                extractor.selectTrack(trackIdx)
                val mime = format.getString(MediaFormat.KEY_MIME)!!
                val rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                val ch = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                Log.d("STT", "decode: $mime rate=$rate ch=$ch")

                val codec = MediaCodec.createDecoderByType(mime).also { codecRef = it }
                codec.configure(format, null, null, 0)
                codec.start()

                val pcmOut = ByteArrayOutputStream()
                val infoBuf = MediaCodec.BufferInfo()
                // Once end-of-stream has been queued this turns true, and the loop then only
                // drains output until the decoder returns a buffer flagged EOS.
                var querying = false
                var eos = false

                while (!eos) {
                    if (!querying) {
                        // Timeouts are in microseconds (10 ms); a negative index means no buffer
                        // is free this round, so input is retried next pass.
                        val inIdx = codec.dequeueInputBuffer(10000)
                        if (inIdx >= 0) {
                            val buf = codec.getInputBuffer(inIdx)!!
                            val size = extractor.readSampleData(buf, 0)
                            if (size < 0) {
                                codec.queueInputBuffer(inIdx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                querying = true
                            } else {
                                // The sample is queued with the extractor's timestamp before
                                // advancing, so no sample is skipped.
                                codec.queueInputBuffer(inIdx, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    // Negative results such as try-again or format changes are ignored and the
                    // loop simply continues.
                    val outIdx = codec.dequeueOutputBuffer(infoBuf, 10000)
                    if (outIdx >= 0) {
                        val outBuf = codec.getOutputBuffer(outIdx)!!
                        // Exactly infoBuf.size bytes are copied from infoBuf.offset; an empty EOS
                        // buffer adds nothing.
                        val chunk = ByteArray(infoBuf.size)
                        outBuf.position(infoBuf.offset)
                        outBuf.get(chunk)
                        pcmOut.write(chunk)
                        codec.releaseOutputBuffer(outIdx, false)
                        if (infoBuf.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) eos = true
                    }
                }
                codec.stop()

                // PCM → WAV 手动封装
                val pcmData = pcmOut.toByteArray()
                Log.d("STT", "PCM ${pcmData.size} bytes rate=$rate ch=$ch")

                // 计算 WAV header
                val wavBuf = ByteArrayOutputStream(44 + pcmData.size)
                // Worked example: 1 s of mono 16 kHz 16-bit PCM is 32000 bytes, giving RIFF size
                // 32036, byteRate 32000 and blockAlign 2.
                val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                header.put("RIFF".toByteArray())
                header.putInt(36 + pcmData.size)
                header.put("WAVE".toByteArray())
                header.put("fmt ".toByteArray())
                header.putInt(16)
                header.putShort(1)    // PCM
                header.putShort(ch.toShort())
                header.putInt(rate)
                header.putInt(rate * ch * 2) // byteRate
                header.putShort((ch * 2).toShort()) // blockAlign
                header.putShort(16)   // bits/sample
                header.put("data".toByteArray())
                header.putInt(pcmData.size)

                wavBuf.write(header.array())
                wavBuf.write(pcmData)
                val wavData = wavBuf.toByteArray()

                Triple(wavData, "wav", rate)
                } finally {
                    // Runs on success and failure alike, freeing the decoder and extractor.
                    codecRef?.release(); extractor.release()
                }
            }
        }

        val (audioData, audioFormat, audioRate) = pr
        Log.d("STT", "转录: ${file.name} → $audioFormat ${audioData.size}B rate=$audioRate cluster=$cluster")

        val json = JSONObject()
        json.put("app", JSONObject().put("appid", m.volcAppId).put("token", m.volcToken).put("cluster", cluster))
        json.put("user", JSONObject().put("uid", m.volcAppId))
        // Bits and channel are fixed at 16 and 1; only format and rate come from the triple.
        json.put("audio", JSONObject().put("format", audioFormat).put("rate", audioRate).put("bits", 16).put("channel", 1))
        // A fresh random reqid is made for each call.
        json.put("request", JSONObject().put("reqid", UUID.randomUUID().toString()).put("sequence", 1).put("nbest", 1).put("workflow", "audio_in,resample,partition,vad,fe,decode,itn,nlu_punctuate"))

        // Both frames are built before the socket opens and are handed to the listener.
        val jsonFrame = FrameCodec.encodeFrame(1, 0, 1, json.toString().toByteArray(Charsets.UTF_8))
        val audioFrame = FrameCodec.encodeFrame(2, 2, 0, audioData)

        // The latch and both references are shared with the listener; this thread reads them only
        // after the latch opens or the wait times out.
        val doneLatch = CountDownLatch(1)
        val resultRef = AtomicReference<String?>(null)
        val errorRef = AtomicReference<Exception?>(null)

        val req = Request.Builder().url(m.asrUrl).header("Authorization", "Bearer;${m.volcToken}").build()
        val ws: WebSocket = client.newWebSocket(req, SttSocketListener(jsonFrame, audioFrame, errorRef, doneLatch, resultRef))

        // On timeout the socket is cancelled and an exception thrown; otherwise control falls
        // through with the latch released.
        if (!doneLatch.await(120, TimeUnit.SECONDS)) { ws.cancel(); throw Exception("识别超时") }
        // An error recorded by the listener takes precedence over any partial result. It is read
        // before the socket is cancelled, as the cancel reports a failure of its own.
        val e = errorRef.get()
        ws.cancel()
        if (e != null) throw e
        Log.d("STT", "最终结果: '${resultRef.get()}'")
        // Returns null if the listener never stored a result.
        return resultRef.get()
    }
}
