/*
 * Gives a short haptic tick when the pager's current page differs from the one stored in
 * vibrateState, then stores the current page; a stored -1 skips the tick, so that call only
 * records.
 */
package app.notes.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.pager.PagerState

fun VibrateOnChangeJob(
    settings: PagerState,
    context: Context,
    vibrateState: MutableState<Int>,
) {
    val currentVibrate = vibrateState.value
    if (currentVibrate != -1 && currentVibrate != settings.currentPage) {
        // From API 31 the vibrator comes from VibratorManager; earlier versions use Vibrator with
        // a 15 ms one-shot.
        if (Build.VERSION.SDK_INT >= 31) {
            val vm = context.getSystemService(VibratorManager::class.java)
            vm?.defaultVibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
        } else {
            val v = context.getSystemService(Vibrator::class.java)
            v?.vibrate(VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
    vibrateState.value = settings.currentPage
}
