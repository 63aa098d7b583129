package common

import android.content.Context
import androidx.compose.runtime.MutableState
import app.util.StateUtils
import util.UiUtils

/** The date scale's and the input menu's helpers: a tick, the list index of an entry, the lock flag. */
object Context_Haptics {
    @JvmStatic
    fun perform(context: Context) = StateUtils.performHapticFeedback(context, false)

    @JvmStatic
    fun valueAt(index: Int, items: List<*>): Int = UiUtils.resolveIndex(index, items)

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) = StateUtils.setFlag(state, value)
}
