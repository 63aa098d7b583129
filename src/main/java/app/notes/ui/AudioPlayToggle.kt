/*
 * Toggles playback of the audio path found in a list item's content, with waveformCache holding
 * the path now playing or null. Tapping the item that is playing stops it and clears the state.
 * Tapping any other item starts its audio and stores its path. Every flavor value takes the same
 * steps.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import app.audio.AudioNoteUtils.firstAudioUrl as extractAudioPath
import app.audio.AudioPlayer
import com.ralvavo.data.model.FlashItem

/**
 * 文件作用：音频播放开关的回调类，实现播放/停止切换。
 * 开始播放时将状态设为当前音频文件，停止时置空，以区分不同音频的播放状态。
 */
class AudioPlayToggle(
    val player: AudioPlayer,
    val waveformCache: MutableState<String?>,
    val flavor: Int
) : (FlashItem) -> Unit {
    override fun invoke(item: FlashItem) {
        when (flavor) {
            0 -> {
                // Content with no audio path returns here, leaving both the player and the state
                // alone.
                val audioFile = extractAudioPath(item.content) ?: return
                // Playback stops only when the stored path matches and the player reports playing;
                // a matching path on a finished or absent player restarts instead.
                if (waveformCache.value == audioFile && player.mediaPlayer?.isPlaying == true) {
                    player.stop()
                    waveformCache.value = null
                } else {
                    player.play(audioFile, 0) {
                        waveformCache.value = null
                    }
                    // This is assigned after play(); the lambda handed to play() resets it to
                    // null.
                    waveformCache.value = audioFile
                }
            }
            else -> {
                val audioFile = extractAudioPath(item.content) ?: return
                if (waveformCache.value == audioFile && player.mediaPlayer?.isPlaying == true) {
                    player.stop()
                    waveformCache.value = null
                } else {
                    player.play(audioFile, 0) {
                        waveformCache.value = null
                    }
                    waveformCache.value = audioFile
                }
            }
        }
    }
}
