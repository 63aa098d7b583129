/*
 * Saves the current text through onSave, shows a fixed status message, and then launches a
 * coroutine on scope that receives statusState.
 */
package app.flash.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveNoteAction(
    private val onSave: (String) -> Unit,
    private val scope: CoroutineScope,
    private val textState: MutableState<String>,
    private val statusState: MutableState<String>,
    private val caseIndex: Int,
) : () -> Unit {

    override fun invoke() {
        // caseIndex 0 posts one message and launches DelayedClearCoroutine. Any other value, such
        // as 1 or -1, posts a different message and launches DelayedResetCoroutine. Both call
        // onSave first.
        when (caseIndex) {
            0 -> {
                onSave(textState.value)
                statusState.value = "\u5DF2\u4FDD\u5B58\u4E3A\u7B14\u8BB0"
                // launch returns at once, so invoke finishes without waiting for the coroutine.
                scope.launch { DelayedClearCoroutine(statusState).run() }
            }
            else -> {
                onSave(textState.value)
                statusState.value = "\u5DF2\u4FDD\u5B58\u4E3A\u5F85\u529E"
                scope.launch { DelayedResetCoroutine(statusState).run() }
            }
        }
    }
}
