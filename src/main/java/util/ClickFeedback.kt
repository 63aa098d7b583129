package util

import android.content.Context
import app.util.StateUtils

/** The tick a tap on a chip or a link gives. */
object ClickFeedback {
    @JvmStatic
    fun perform(context: Context) = StateUtils.performHapticFeedback(context, false)
}
