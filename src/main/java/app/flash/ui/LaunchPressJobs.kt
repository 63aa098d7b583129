package app.flash.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The showing half of animateSequence, beside launchTwoJobs: the scale springs to 1 while the fade
 * tweens in. Both jobs start concurrently; the returned value is the second launch's Job.
 */
fun CoroutineScope.launchPressJobs(first: Animatable<Float, *>, second: Animatable<Float, *>) =
    run {
        launch { springToValue(first, 1f) }
        launch { AnimateFloatCoroutine(second).invoke(this) }
    }
