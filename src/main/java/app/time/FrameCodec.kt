package app.time

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.util.zip.GZIPInputStream
import org.json.JSONObject

/**
 * Binary frames of the streaming speech service: a 4-byte header (version 1 and header size 1,
 * type<<4|flags, serialization<<4|compression, reserved), then big-endian sizes and payloads.
 * Compression 1 is gzip.
 */
object FrameCodec {

    const val FULL_RESPONSE = 0b1001
    const val ERROR = 0b1111

    /** A frame with an uncompressed payload, as the client sends them. */
    fun encodeFrame(type: Int, flags: Int, serialization: Int, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + payload.size)
            .put(0x11)
            .put(((type shl 4) or flags).toByte())
            .put((serialization shl 4).toByte())
            .put(0)
            .putInt(payload.size)
            .put(payload)
            .array()

    /**
     * A server frame as JSON: a full response is its JSON payload; an error frame becomes
     * {code, message}. Other frame types throw.
     */
    fun parseFrame(bytes: ByteArray): JSONObject {
        val buf = ByteBuffer.wrap(bytes)
        val headerSize = (bytes[0].toInt() and 0x0f) * 4
        val type = (bytes[1].toInt() shr 4) and 0x0f
        val gzip = (bytes[2].toInt() and 0x0f) == 1
        buf.position(headerSize)
        return when (type) {
            FULL_RESPONSE -> JSONObject(String(payload(buf, gzip), Charsets.UTF_8))
            ERROR -> {
                val code = buf.int
                JSONObject().put("code", code).put("message", String(payload(buf, gzip), Charsets.UTF_8))
            }
            else -> throw IllegalArgumentException("unknown frame type $type")
        }
    }

    private fun payload(buf: ByteBuffer, gzip: Boolean): ByteArray {
        val data = ByteArray(buf.int)
        buf.get(data)
        return if (gzip) GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() } else data
    }
}
