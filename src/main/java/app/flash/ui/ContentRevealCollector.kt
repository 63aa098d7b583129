package app.flash.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * The date scale's pointer input: each gesture runs snapScrollCoroutine with every constructor
 * value unchanged.
 */
class ContentRevealCollector(
    private val count: Int,
    private val block: ((Int, Boolean) -> Unit)?,
    private val density: Density,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val maxHeight: Float,
    private val context: Context,
    private val scope: CoroutineScope,
    private val list: List<*>,
    private val selectedState: MutableState<Boolean>,
    private val visibleState: MutableState<((Int, Boolean) -> Unit)?>,
    private val listState: DecayAnimationSpec<Float>
) {
    suspend operator fun invoke(input: PointerInputScope) {
        // Gesture handling only applies when there is more than one entry and a handler is set
        if (count > 1 && block != null) {
            // One entry's height in pixels, the spacing ChartCanvasDrawer draws the entries at.
            val snapOffset: Float = with(density) { 52.dp.toPx() }
            input.awaitEachGesture { snapScrollCoroutine(
                animatable, maxHeight, count, snapOffset,
                context, scope, list, selectedState, visibleState, listState
            ) }
        }
    }
}
