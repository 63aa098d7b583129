/*
 * Starts two concurrent child coroutines in the receiver scope and returns without waiting for
 * them. The result is the second Job, so waiting for both needs an enclosing coroutineScope, as
 * animateSequence uses.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.launchTwoJobs(first: Animatable<Float, *>, second: Animatable<Float, *>) =
    run {
        launch { PressTweenAnimation(first as Animatable<Float, AnimationVector1D>).run() }
        launch { animateValueAction(second) }
    }
