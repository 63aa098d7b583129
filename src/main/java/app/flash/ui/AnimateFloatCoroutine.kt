package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class AnimateFloatCoroutine(
    private val animatable: Animatable<Float, *>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Animates the value to 1.0f with a 200 ms tween that starts at once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val alpha = 1.0f
        val motionSpec = tween<Float>(200)
        animatable.animateTo(alpha, motionSpec)
    }
}
