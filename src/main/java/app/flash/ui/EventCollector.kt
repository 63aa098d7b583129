/*
 * Hands the pointer input scope to g.a_2.n with a block that runs a new PointerGestureHandler over
 * the shared state holder.
 */
package app.flash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class EventCollector(
    private val stateHolder: MutableState<Any?>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        g.a_2.n(scope) { PointerGestureHandler(stateHolder).invoke(this) }
    }
}
