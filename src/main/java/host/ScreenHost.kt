package host

import android.content.Context
import util.ScrollHelpers

/** The feedback SyncIntervalSetter gives when the interval changes: a predefined [effect], or [fallbackMillis] of vibration. */
object ScreenHost {
    @JvmStatic
    fun performFeedback(context: Context, effect: Int, fallbackMillis: Long) = ScrollHelpers.vibrate(context, effect, fallbackMillis)
}
