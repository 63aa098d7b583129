package util

import android.content.Context

/** What CallbackRunner kind 2 calls before it flips its switch: a haptic tick (a pulse when [heavy]). */
object StateUtils {
    @JvmStatic
    fun update(context: Context, heavy: Boolean) = app.util.StateUtils.performHapticFeedback(context, heavy)
}
