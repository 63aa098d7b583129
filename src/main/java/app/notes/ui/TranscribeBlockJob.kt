/*
 * Transcribes an audio block's file under filesDir and writes the outcome back into blocksState.
 * The list may change while AsrClient runs, so the block is found again by id afterwards, and
 * nothing is written if it was removed. A blank or null result marks the block FAILED. Otherwise
 * the block becomes READY with the transcription, and a new TextBlock with the same text is
 * inserted right after it.
 */
package app.notes.ui

import ai.chat.AsrClient
import ai.chat.VolcConfig
import app.editor.AudioBlock
import app.editor.EditableItem
import app.editor.TextBlock
import app.editor.TranscriptionStatus
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/**
 * 转写块（异步）。完成后把转写文本插入为相邻 Text 块。
 */
internal suspend fun transcribeBlockJob(
    context: android.content.Context,
    blk: AudioBlock,
    asrConfig: VolcConfig,
    blocksState: androidx.compose.runtime.MutableState<List<EditableItem>>,
) {
    try {
        val file = File(context.filesDir, blk.path)
        val result = AsrClient.transcribe(file, asrConfig)
        val current = blocksState.value.toMutableList()
        val index = current.indexOfFirst { it.id == blk.id }
        if (index < 0) return

        if (result.isNullOrBlank()) {
            val failed = (current[index] as AudioBlock).copy(
                status = TranscriptionStatus.FAILED,
            )
            current[index] = failed
        } else {
            val done = (current[index] as AudioBlock).copy(
                transcription = result,
                status = TranscriptionStatus.READY,
            )
            current[index] = done
            // 在音频块后面插入转写文本块
            current.add(index + 1, TextBlock(content = result))
        }
        blocksState.value = current
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops without marking the block FAILED.
        throw e
    } catch (e: Exception) {
        // Any other exception marks the block FAILED, but only if it still exists.
        val current = blocksState.value.toMutableList()
        val index = current.indexOfFirst { it.id == blk.id }
        if (index >= 0) {
            current[index] = (current[index] as AudioBlock).copy(
                status = TranscriptionStatus.FAILED,
            )
            blocksState.value = current
        }
    }
}
