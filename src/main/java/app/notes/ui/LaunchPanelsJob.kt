/*
 * Starts three sibling coroutines in the receiver scope, so the hidden-notes, recycle-bin and
 * settings animations run at the same time and this function returns without waiting for them.
 */
package app.notes.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun CoroutineScope.LaunchPanelsJob(
    hiddenNotesAnim: Animatable<Float, AnimationVector1D>,
    hiddenNotesAnimTarget: Float,
    recycleBinAnim: Animatable<Float, *>,
    recycleBinAnimTarget: Float,
    settingsAnim: Animatable<Float, *>
) {
    launch {
        AnimateFloatJob(hiddenNotesAnim, hiddenNotesAnimTarget).run(this)
    }

    launch {
        recycleBinAnim.animateTo(recycleBinAnimTarget, spring(dampingRatio = 0.5f, stiffness = 10000f))
    }

    // Unlike the other two animations, settings always animates to 0 rather than to a passed
    // target.
    launch {
        settingsAnim.animateTo(0f, spring(dampingRatio = 0.5f, stiffness = 10000f))
    }
}
