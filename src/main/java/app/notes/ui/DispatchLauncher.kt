/*
 * Serves as a (noteId, opening) callback that launches a coroutine on the given scope, calling
 * toggleCollapse when kind is 0 and expandOrCollapseNote for any other kind.
 */
package app.notes.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DispatchLauncher(
    private val scope: CoroutineScope,
    private val target: CollapsibleController,
    private val kind: Int,
) : (Int, Boolean) -> Unit {

    override operator fun invoke(noteId: Int, opening: Boolean) {
        when (kind) {
            0 -> scope.launch { target.toggleCollapse(noteId, opening) }
            else -> scope.launch { target.expandOrCollapseNote(noteId, opening) }
        }
    }
}
