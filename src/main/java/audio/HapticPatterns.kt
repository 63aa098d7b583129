package audio

import android.os.VibrationEffect

/** The vibrations of the app's gestures. */
object HapticPatterns {
    /** A detent passed while dragging the page selector: a short tick. */
    @JvmStatic
    fun detentEffect(): VibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
}
