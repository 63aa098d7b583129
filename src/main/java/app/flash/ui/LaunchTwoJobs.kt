package app.flash.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both jobs start concurrently. The returned value is the second launch's Job.
 */
suspend fun CoroutineScope.launchTwoJobs(first: Animatable<Float, *>, second: Animatable<Float, *>) =
    run {
        launch { PressScaleAnimation(first) }
        launch { animateValueAction(second) }
    }
