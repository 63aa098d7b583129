package app.editor

import java.util.UUID

/** 语音卡片 */
data class AudioBlock(
    override val id: String = UUID.randomUUID().toString(),
    val path: String,
    val durationMs: Long = 0,
    val transcription: String = "",
    val status: TranscriptionStatus
) : EditableItem()
