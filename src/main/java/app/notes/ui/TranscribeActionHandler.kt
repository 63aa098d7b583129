/*
 * Starts transcription for an audio block: it reads the voice config, marks the block whose key
 * matches the audio id as TRANSCRIBING, and launches transcribeBlockJob on the IO dispatcher. It
 * returns early if the config is not set up or no key matches.
 */
package app.notes.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.audio.SecurePrefsHolder
import app.editor.AudioBlock
import app.editor.EditableItem
import app.editor.TranscriptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TranscribeActionHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val blocks: MutableState<List<EditableItem>>
) : (AudioBlock) -> Unit {
    override fun invoke(audio: AudioBlock) {
        val config = SecurePrefsHolder.readVoiceConfig(context)
        if (!config.isConfigured) return
        // Assigning a new list to blocks.value is what lets Compose observers see the status
        // change.
        val list = blocks.value.toMutableList()
        val target = list.indexOfFirst { it.key == audio.id }
        if (target < 0) return

        list[target] = audio.copy(status = TranscriptionStatus.TRANSCRIBING)
        blocks.value = list
        scope.launch(Dispatchers.IO) {
            // The job receives the original audio, not the copy with the updated status.
            transcribeBlockJob(context, audio, config, blocks)
        }
    }
}
