/*
 * Suspend block that animates one item's Animatable up to 1.35 when that item becomes selected.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

/**
 * Springs the scale of a single item up to 1.35f.
 */
class ItemEnlargeAnimator(
    private val items: List<Animatable<Float, AnimationVector1D>>,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A damping ratio of 0.35 overshoots past 1.35 before settling.
        items[index].animateTo(1.35f, animationSpec = spring(0.35f, 400f))
    }
}
