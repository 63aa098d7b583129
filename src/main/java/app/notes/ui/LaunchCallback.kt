/*
 * Turns snackbar actions into a one-argument function. With kind 0 it dismisses the current
 * snackbar; with any other kind it shows a message. Each action is launched in scope.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ─── 回调：在协程中处理提示消息 ────────
class LaunchCallback(
    private val scope: CoroutineScope,
    private val target: SnackbarHostState,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg1: Any?) {
        when (kind) {
            // Kind 0 dismisses only when the argument is false. The argument must be a Boolean
            // here and a String for other kinds, or the cast throws.
            0 -> { if (!(arg1 as Boolean)) scope.launch { target.currentSnackbarData?.dismiss() } }
            1 -> { scope.launch { target.showSnackbar(arg1 as String) } }
            else -> { scope.launch { target.showSnackbar(arg1 as String) } }
        }
    }
}
