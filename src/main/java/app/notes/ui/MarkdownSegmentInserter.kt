package app.notes.ui

import assistant.AssistantConfig
import assistant.TextSplitter
import kotlinx.coroutines.CoroutineScope
import viewmodel.FlashViewModel

class MarkdownSegmentInserter(
    private val editor: FlashViewModel,
    private val useI18n: R.b0_2,
    private val rawText: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if useI18n.value is not an AssistantConfig.
        val segments = TextSplitter.split(rawText, useI18n.value as AssistantConfig)
        // Segments are added in split order, each with its detail and with its done flag as 1 or
        // 0.
        if (segments.isNotEmpty()) {
            for (segment in segments) {
                FlashViewModel.addItem(editor, segment.text, null, 0, 0, segment.detail, if (segment.done) 1 else 0, null, null, 0, null, null, 1998)
            }
        } else {
            // Nothing was split out: add the text as a single item.
            FlashViewModel.addItem(editor, rawText, null, 0, 0, null, 0, null, null, 0, null, null, 2046)
        }
    }
}
