package app.notes.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p.Animatable
import p.spring

internal suspend fun CoroutineScope.LaunchPanelsJob(
    hiddenNotesAnim: Animatable<Float, *>,
    hiddenNotesAnimTarget: Float,
    recycleBinAnim: Animatable<Float, *>,
    recycleBinAnimTarget: Float,
    settingsAnim: Animatable<Float, *>
) {
    // Each animation runs in its own child coroutine, so this returns without waiting and the
    // three run at once.
    launch {
        AnimateFloatJob(hiddenNotesAnim, hiddenNotesAnimTarget)
    }

    launch {
        recycleBinAnim.animateTo(recycleBinAnimTarget, spring(dampingRatio = 0.5f, stiffness = 10000f))
    }

    launch {
        settingsAnim.animateTo(0f, spring(dampingRatio = 0.5f, stiffness = 10000f))
    }
}
