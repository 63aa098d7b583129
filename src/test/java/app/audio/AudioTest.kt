/*
 * Checks recording and playback under Robolectric's shadows. The recorder test reads the shadow to
 * confirm the microphone source, the MPEG-4 container, the AAC encoder and the output path. It
 * then checks that stop returns the file and releases and clears the recorder. The player test
 * registers media info for a file and advances the main looper. This shows the completion callback
 * fires only at the clip's end, and that the player then clears its media player and path.
 */
package app.audio

import android.content.Context
import android.media.MediaRecorder
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun recordingStartedAndStoppedGivesAnAacFileUnderAudio() {
        val recorder = AudioRecorder(context)
        val started = recorder.startRecording()!!
        // The shadow is taken while recording because the recorder field is null after stop.
        val shadow = shadowOf(recorder.recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.audioSource)
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.outputFormat)
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.audioEncoder)
        assertEquals(started.absolutePath, shadow.outputPath)

        assertEquals(started, recorder.stop())
        assertEquals(File(context.filesDir, "audio"), started.parentFile)
        assertTrue(started.name.endsWith(".m4a"))
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.state)
        assertNull(recorder.recorder)
        // A second stop finds no recorder and returns null instead of the file again.
        assertNull(recorder.stopRecording())
    }

    @Test
    fun playerPlaysAFileRelativeToFilesDirToTheEnd() {
        val file = File(context.filesDir, "audio/a.m4a").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // Robolectric's MediaPlayer plays only sources it has media info for. This gives the file
        // a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val player = AudioPlayer(context)
        var completed = false

        // The path is relative to filesDir, and path shows it resolved to the absolute file.
        player.play("audio/a.m4a", 1000) { completed = true }
        assertTrue(player.mediaPlayer!!.isPlaying)
        assertEquals(file.absolutePath, player.path)

        // started at 1000 ms of 3000: done after 2000 ms
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS)
        assertFalse(completed)
        // 1900 + 200 = 2100 ms, just past the 2000 ms left after starting at 1000 ms.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(completed)
        assertNull(player.mediaPlayer)
        assertNull(player.path)
    }
}
