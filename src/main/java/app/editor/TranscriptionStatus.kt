/*
 * Three transcription states; nothing here orders moves between them.
 */
package app.editor

/** 语音块的转文字状态。 */
enum class TranscriptionStatus {
    READY,
    TRANSCRIBING,
    FAILED,
}
