package app.flash.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a snap-scroll handler on each invoke, passing along every constructor value unchanged.
 */
class ContentRevealCollector(
    private val count: Int,
    private val block: ((Any?, Any?) -> Unit)?,
    private val density: Density,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val maxHeight: Float,
    private val context: Context,
    private val scope: CoroutineScope,
    private val list: List<*>,
    private val selectedState: MutableState<Any?>,
    private val visibleState: MutableState<Any?>,
    private val listState: p.x_2
) {
    suspend operator fun invoke(input: w0.z_2) {
        // Gesture handling only applies when there is more than one entry and a handler is set
        if (count > 1 && block != null) {
            // 52 is in pixels, so the Dp depends on density: at density 2.0 this gives 26.dp.
            val snapOffset: Dp = with(density) { 52.toDp() }
            val snap = SnapScrollCoroutine(
                animatable, maxHeight, count, snapOffset,
                context, scope, list, selectedState, visibleState, listState
            )
            g.a_2.n(input, snap)
        }
    }
}
