package util

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.flash.ui.StaggeredRevealCoroutine
import app.flash.ui.springToValue
import app.util.StateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Helpers of the long-press input menu (its haptic tick and its closing animation) and of the date scale. */
object UiUtils {
    @JvmStatic
    fun vibrate(context: Context) = StateUtils.performHapticFeedback(context, false)

    /** The list index that the date scale's entry [index] stands for: [items] holds each date's first row. */
    @JvmStatic
    fun resolveIndex(index: Int, items: List<*>): Int = items.getOrNull(index) as? Int ?: index

    /**
     * Closes the menu: header and title spring back, the entries fold in one after another
     * (StaggeredRevealCoroutine), and the last to finish hides the menu and reports the entry at
     * [selectedIndex] to [onTap] (none when it is -1). The hovered entry is cleared at once.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun replayAnimation(
        items: List<*>,
        scope: CoroutineScope,
        itemAnimations: List<*>,
        header: Animatable<Float, *>,
        title: Animatable<Float, *>,
        onTap: (Any?) -> Any?,
        revealed: MutableState<Any?>,
        hovered: MutableIntState,
        selectedIndex: Int,
    ) {
        hovered.intValue = -1
        scope.launch { springToValue(header, 0f) }
        scope.launch { springToValue(title, 0f) }
        itemAnimations.forEachIndexed { index, animation ->
            val reveal = StaggeredRevealCoroutine(
                items, index, animation as Animatable<Float, AnimationVector1D>, selectedIndex,
                { onTap(items[it]) }, revealed as MutableState<Boolean>,
            )
            scope.launch { reveal.run() }
        }
    }
}
