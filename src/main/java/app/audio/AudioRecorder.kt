package app.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import java.io.File

/**
 * 录音：麦克风 → AAC in MPEG-4, written to filesDir/audio/<name>.m4a (notes refer to it as
 * "audio/<name>"). Needs RECORD_AUDIO. [recorder] is the running MediaRecorder, polled for
 * maxAmplitude while recording.
 */
class AudioRecorder(private val context: Context) {

    var recorder: MediaRecorder? = null
        private set
    private var output: File? = null

    /** Starts a new recording; returns its file, or null when the microphone could not be opened. */
    fun startRecording(): File? {
        stopRecording()
        val dir = File(context.filesDir, "audio").apply { mkdirs() }
        val file = File(dir, "rec_${System.currentTimeMillis()}.m4a")
        val rec = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
        return try {
            rec.setAudioSource(MediaRecorder.AudioSource.MIC)
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            rec.setOutputFile(file.absolutePath)
            rec.prepare()
            rec.start()
            recorder = rec
            output = file
            file
        } catch (e: Exception) {
            Log.e("AudioRecorder", "start failed", e)
            rec.release()
            file.delete()
            null
        }
    }

    fun start(): File? = startRecording()

    /** Stops the recording and returns its file; null when nothing was recording or it failed. */
    fun stopRecording(): File? {
        val rec = recorder ?: return null
        val file = output
        recorder = null
        output = null
        return try {
            rec.stop()
            file
        } catch (e: RuntimeException) {
            // stop() throws when nothing usable was recorded (e.g. stopped right after start).
            Log.w("AudioRecorder", "stop failed", e)
            file?.delete()
            null
        } finally {
            rec.release()
        }
    }

    fun stop(): File? = stopRecording()
}
