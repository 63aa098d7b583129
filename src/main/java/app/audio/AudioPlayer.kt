package app.audio

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import java.io.File

/**
 * 播放录音。One file at a time: [path] is the absolute path of the file playing (paths given
 * relative to filesDir, e.g. "audio/x.m4a", are resolved there), [mediaPlayer] its MediaPlayer.
 */
class AudioPlayer(private val context: Context) {

    var mediaPlayer: MediaPlayer? = null
        private set
    val player: MediaPlayer? get() = mediaPlayer
    var path: String? = null
        private set

    /** Plays [path] from [startMs]; [onComplete] runs when it has played to the end. */
    fun play(path: String, startMs: Int, onComplete: () -> Unit) {
        stop()
        val file = File(path).takeIf { it.isAbsolute } ?: File(context.filesDir, path)
        val mp = MediaPlayer()
        try {
            mp.setDataSource(file.absolutePath)
            mp.setOnCompletionListener {
                stop()
                onComplete()
            }
            mp.prepare()
            if (startMs > 0) mp.seekTo(startMs)
            mp.start()
            mediaPlayer = mp
            this.path = file.absolutePath
        } catch (e: Exception) {
            Log.e("AudioPlayer", "play failed: $path", e)
            mp.release()
        }
    }

    fun stop() {
        val mp = mediaPlayer ?: return
        mediaPlayer = null
        path = null
        try {
            if (mp.isPlaying) mp.stop()
        } catch (_: IllegalStateException) {
        }
        mp.release()
    }
}
