package app.flash.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import util.UiUtils

/**
 * The end of the long-press menu's drag (the finger lifted): a tick when it is over an entry,
 * then the menu folds (UiUtils.replayAnimation) and reports the hovered entry to [onAction]; over
 * none it folds without an action.
 */
class ActionLauncher(
    private val hovered: MutableIntState,
    private val context: Context,
    private val entries: List<Any?>,
    private val scope: CoroutineScope,
    private val items: List<Any?>,
    private val header: Animatable<Float, AnimationVector1D>,
    private val title: Animatable<Float, AnimationVector1D>,
    private val onAction: (Any?) -> Unit,
    private val state: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        val index = hovered.intValue
        if (index >= 0) UiUtils.vibrate(context)
        UiUtils.replayAnimation(entries, scope, items, header, title, onAction, state, hovered, index)
    }
}
