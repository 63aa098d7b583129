package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import app.util.StateUtils.anchorBounds

/** The page selector's placement helpers (LevelMeterCoroutine, DelayedAnimator). */
object StateUtils {
    /** Whether [placed] says the highlight stands already. */
    fun isBlocked(placed: MutableState<Boolean>): Boolean = placed.value

    /** The highlight's edges at first placement: [anchorBounds] of [index]. */
    fun computeLevels(widths: FloatArray, centres: FloatArray, density: Density, index: Int): Pair<Float, Float> =
        anchorBounds(widths, centres, density, index)

    /** The highlight's edges after the page changed: [anchorBounds] of [index]. */
    fun computeOffset(widths: FloatArray, centres: FloatArray, density: Density, index: Int): Pair<Float, Float> =
        anchorBounds(widths, centres, density, index)
}
