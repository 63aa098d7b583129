package screens

import android.util.Pair
import androidx.compose.ui.unit.Density
import app.util.StateUtils

/** What HapticFeedbackEffect reads while the page selector is dragged. */
object FlashComponents {
    /** The highlight's edges at the selector's label [index] (StateUtils.anchorBounds), as a Pair Java reads by its fields. */
    @JvmStatic
    fun resolveOffsets(widths: FloatArray, centres: FloatArray, density: Density, index: Int): Pair<Float, Float> =
        StateUtils.anchorBounds(widths, centres, density, index).let { Pair(it.first, it.second) }
}
