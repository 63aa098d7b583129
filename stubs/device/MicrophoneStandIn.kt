/*
 * Stand-in for the device's microphone and its AAC codec, which the Robolectric host does not have
 * (its MediaRecorder records nothing).
 *
 * A shadow of MediaRecorder, registered with @Config(shadows = [MicrophoneStandIn::class]). The
 * microphone hears [heard] (16 kHz mono 16-bit PCM, see [hear]); a recording started and stopped
 * holds what it heard, and while it records getMaxAmplitude() reports the loudest sample heard
 * since the last call (the heard samples play in app time from start()). stop() writes it to the recorder's output file and makes it known where the
 * device would read it back: MediaExtractor finds one AAC track (audio/mp4a-latm) in the file,
 * the AAC decoder gives the samples back as 16-bit PCM, and MediaPlayer plays the file for its
 * duration. The app's recorder, player and transcription code run unchanged.
 */
package stubs.device

import android.media.MediaFormat
import android.media.MediaRecorder
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource

@Implements(MediaRecorder::class)
class MicrophoneStandIn : ShadowMediaRecorder() {
    private var startedAt = 0L
    private var samplesRead = 0

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.uptimeMillis()
        samplesRead = 0
    }

    @Implementation
    fun getMaxAmplitude(): Int {
        val samples = ByteBuffer.wrap(heard).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val heardUpTo = ((SystemClock.uptimeMillis() - startedAt) * RATE / 1000).toInt().coerceIn(samplesRead, samples.limit())
        val peak = (samplesRead until heardUpTo).maxOfOrNull { abs(samples.get(it).toInt()) } ?: 0
        samplesRead = heardUpTo
        return peak
    }

    @Implementation
    override fun stop() {
        super.stop()
        val samples = heard
        File(outputPath).writeBytes(samples)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(outputPath), MediaFormat.createAudioFormat(AAC, RATE, 1), samples)
        ShadowMediaCodec.addDecoder(AAC, ShadowMediaCodec.CodecConfig(BUFFER, BUFFER) { input, output -> output.put(input) })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outputPath), ShadowMediaPlayer.MediaInfo(samples.size * 1000 / (RATE * 2), 0))
    }

    companion object {
        private const val AAC = "audio/mp4a-latm"
        private const val RATE = 16000
        private const val BUFFER = 16384

        /** What the microphone hears: 16 kHz mono 16-bit PCM samples. */
        @JvmStatic
        var heard = ByteArray(0)

        /** The microphone hears [wav], a 16 kHz mono 16-bit WAV file with the usual 44-byte header. */
        @JvmStatic
        fun hear(wav: ByteArray) {
            heard = wav.copyOfRange(44, wav.size)
        }
    }
}
