/*
 * Starts four animations at once in the caller's scope: a scale spring, an offset bounce, an alpha
 * tween and a tint tween.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 并行动画入口：启动 4 个并行的动画子协程，返回最后一个的 Job。
 */
class ParallelAnimationsJob(
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val startScale: Float,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>,
    private val tintAnimatable: Animatable<Float, AnimationVector1D>
) {
    fun launchAll(scope: CoroutineScope): Job {
        scope.launch { springToValue(scaleAnimatable, startScale) }
        scope.launch { BounceSpringAnimation(offsetAnimatable).run() }
        scope.launch { ReleaseTweenAnimation(alphaAnimatable).run() }
        // Only the tint tween's Job is returned. Cancelling or joining it does not touch the other
        // three coroutines, which run on independently in the scope.
        return scope.launch { ShrinkTweenAnimation(tintAnimatable).run() }
    }
}
