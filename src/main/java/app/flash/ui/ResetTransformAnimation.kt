package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A cancelled back gesture: alpha and scale spring back to 1 and the two offsets to 0, each in its
 * own coroutine of the scope.
 */
class ResetTransformAnimation(
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val offsetY: Animatable<Float, AnimationVector1D>,
) {
    fun invoke(scope: CoroutineScope) {
        scope.launch { springToValue(alpha, 1f) }
        scope.launch { springToValue(scale, 1f) }
        scope.launch { springToValue(offsetX, 0f) }
        scope.launch { springToValue(offsetY, 0f) }
    }
}
