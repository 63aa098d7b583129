/*
 * Suspend block that springs one item's Animatable back to 1 when that item loses selection.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

/**
 * Springs the scale of a single item back to 1f.
 */
class ItemResetAnimator(
    private val items: List<Animatable<Float, AnimationVector1D>>,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Stiffness 500 and damping 0.4 return faster and bounce less than the enlarge spring.
        items[index].animateTo(1f, animationSpec = spring(0.4f, 500f))
    }
}
