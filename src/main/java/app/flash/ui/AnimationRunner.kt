/*
 * Suspend block, launched as a coroutine, that halts whatever animation the wrapped Animatable is
 * running.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Stops the running animation of the given Animatable.
 */
class AnimationRunner(
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The value stays wherever the running animation had reached when it was stopped.
        animatable.stop()
    }
}
