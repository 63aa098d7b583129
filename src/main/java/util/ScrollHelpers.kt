package util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import androidx.compose.runtime.MutableState
import app.util.StateUtils

/** The date scale's tap: its tick, the lock flag and the list index of the tapped entry. */
object ScrollHelpers {
    /** The predefined [effect] (VibrationEffect.EFFECT_*), or a one-shot of [fallbackMillis] before API 29. */
    @JvmStatic
    fun vibrate(context: Context, effect: Int, fallbackMillis: Long) {
        StateUtils.vibrator(context)?.vibrate(
            if (Build.VERSION.SDK_INT >= 29) VibrationEffect.createPredefined(effect)
            else VibrationEffect.createOneShot(fallbackMillis, VibrationEffect.DEFAULT_AMPLITUDE)
        )
    }

    @JvmStatic
    fun setState(state: MutableState<Boolean>, value: Boolean) = StateUtils.setFlag(state, value)

    @JvmStatic
    fun itemIndex(index: Int, items: List<*>): Int = UiUtils.resolveIndex(index, items)
}
