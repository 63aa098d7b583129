/*
 * Saves a voice recording as a note, then transcribes it in the background. A placeholder note
 * linking the audio is created first. An IO job then reads the voice config, transcribes the file
 * and rewrites that note's content with the transcript or a status notice. onTranscript gets a
 * status message on every path, while onDone gets only a non-blank transcript.
 */
package app.sync2

import ai.chat.AsrClient
import android.app.Application
import android.util.Log
import app.audio.SecurePrefsHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VoiceTranscribeLauncher(
    private val audioPath: String,
    private val repository: NotesViewModel,
    private val onTranscript: (String) -> Unit,
    private val onDone: (String) -> Unit
) {
    /**
     * As a CoroutineScope extension, the job launched below joins the caller's scope, and invoke
     * returns without waiting for transcription.
     */
    suspend operator fun CoroutineScope.invoke() {
        // Path relative to the app's files directory, as referenced from the note text
        val relativePath = audioPath.removePrefix(repository.getApplication<Application>().filesDir.absolutePath + "/")

        // Each later update copies this note and replaces only its content.
        val note = repository.repository.createNote(
            "",
            "语音笔记\n\n![录音](${relativePath})\n\n> 转文字中...",
            ""
        )

        // Both callbacks run on the IO dispatcher, not the caller's thread.
        launch(Dispatchers.IO) {
            try {
                val securePrefs = SecurePrefsHolder
                val voiceConfig = securePrefs.readVoiceConfig(repository.getApplication<Application>())
                if (!voiceConfig.isConfigured) {
                    repository.repository.updateNote(note.copy(
                        content = "语音笔记\n\n![录音](${relativePath})\n\n> 未配置语音转文字服务"
                    ))
                    onTranscript("已保存语音笔记")
                    return@launch
                }
                val file = File(audioPath)
                val transcription = AsrClient.transcribe(file, voiceConfig)
                Log.d("NoteViewModel", "transcribe returned: '${transcription?.take(80)}'")
                // A null or blank transcript counts as failure, and success puts the transcript
                // above a divider and the audio link.
                val content = if (transcription != null && transcription.isNotBlank()) {
                    "$transcription\n\n---\n![录音](${relativePath})"
                } else {
                    "语音笔记\n\n![录音](${relativePath})\n\n> 转文字失败"
                }
                repository.repository.updateNote(note.copy(content = content))
                if (transcription != null && transcription.isNotBlank()) {
                    onDone(transcription)
                }
                onTranscript(if (transcription != null && transcription.isNotBlank()) "语音已转文字" else "转文字失败，已保存录音")
            } catch (e: Exception) {
                Log.e("NoteViewModel", "STT转文字失败", e)
                // The inner catch keeps a failing update from skipping the onTranscript call
                // below.
                try {
                    repository.repository.updateNote(note.copy(
                        content = "语音笔记\n\n![录音](${relativePath})\n\n> 转文字出错: ${e.localizedMessage ?: "未知错误"}"
                    ))
                } catch (ignored: Throwable) {}
                onTranscript("转文字出错，已保存录音")
            }
        }
    }
}
