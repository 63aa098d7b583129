/*
 * Acts as a suspend effect body that copies sourceText into fieldState when their texts differ.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

// ─── 效果：外部文本变化时同步内部字段 ──────────
class SyncFieldLambda(
    private val fieldState: MutableState<TextFieldValue>,
    private val sourceText: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Comparing first keeps the current selection when the texts already match. On a change
        // the cursor goes to the end; for example, "abc" gives TextRange(3).
        if (fieldState.value.text != sourceText.value) {
            fieldState.value = TextFieldValue(sourceText.value, TextRange(sourceText.value.length))
        }
    }
}
