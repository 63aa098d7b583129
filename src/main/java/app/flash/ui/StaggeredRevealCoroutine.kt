/*
 * Animates one list entry back to 0 after a delay that grows for earlier entries, so the last
 * entry moves first. Only the run for index 0 then clears revealed, and it reports selectedIndex
 * unless that is negative.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class StaggeredRevealCoroutine(
    private val items: List<Any?>,
    private val index: Int,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val selectedIndex: Int,
    private val onSelected: (Int) -> Unit,
    private val revealed: MutableState<Boolean>
) {
    suspend fun run() {
        // For example, with 5 items index 4 waits 0 ms and index 0 waits 88 ms.
        delay((items.size - 1 - index).toLong() * 22L)
        animatable.animateTo(
            0f, spring(dampingRatio = 0.7f, stiffness = 450f + index.toFloat() * 50f)
        )
        if (index == 0) {
            revealed.value = false
            if (selectedIndex >= 0) onSelected(selectedIndex)
        }
    }
}
