package app.flash.ui

import kotlinx.coroutines.CoroutineScope

class AnimateFloatCoroutine(
    private val animatable: p.d_2<Float, *>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Animates the value to 1.0f with a spec built from 200 and 0.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val alpha = 1.0f
        val motionSpec = p.e_2.r(200, 0, null, 6)
        p.d_2.b(animatable, alpha, motionSpec, null, 12)
    }
}
