/*
 * Runs an element's show or hide sequence. When enabled, it snaps scale to 0.92, sets the other
 * animations and the height to 0, marks the element visible and starts entrance jobs. When
 * disabled and still visible, it finishes two exit animations, then hides the element and resets
 * slide, alpha and height.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope

suspend fun animateSequence(
    enabled: Boolean,
    scaleAnim: Animatable<Float, *>,
    fadeAnim: Animatable<Float, *>,
    slideAnim: Animatable<Float, *>,
    alphaAnim: Animatable<Float, *>,
    runningState: MutableState<Boolean>,
    hSizeAnim: MutableFloatState,
    visibleState: MutableState<Boolean>,
) {
    if (enabled) {
        runningState.value = false
        scaleAnim.snapTo(0.92f)
        fadeAnim.snapTo(0f)
        slideAnim.snapTo(0f)
        alphaAnim.snapTo(0f)
        hSizeAnim.floatValue = 0f
        visibleState.value = true
        coroutineScope {
            launchPressJobs(scaleAnim, fadeAnim)
        }
    } else {
        if (visibleState.value) {
            coroutineScope {
                // Waiting here means visibleState turns false only after both exit animations
                // finish, so content is not removed mid-fade.
                launchTwoJobs(scaleAnim, fadeAnim)
            }
            visibleState.value = false
            slideAnim.snapTo(0f)
            alphaAnim.snapTo(0f)
            hSizeAnim.floatValue = 0f
        }
    }
}
