/*
 * Records a laid-out element's width into xs and its horizontal centre, measured in its parent's
 * space, into ys at slot index; both branches of mode compute the same values.
 */
package app.notes.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class PositionUpdater(
    private val xs: FloatArray,
    private val index: Int,
    private val ys: FloatArray,
    private val mode: Int,
) : (LayoutCoordinates) -> Unit {
    /**
     * index must lie inside both arrays, or the write throws.
     */
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        when (mode) {
            0 -> {
                val parent = layoutCoordinates.parentLayoutCoordinates
                // With no parent the offset is zero, so a width of 100 stores a centre of 50.
                val off = parent?.localPositionOf(layoutCoordinates, Offset.Zero) ?: Offset.Zero
                // The width, and the centre as the parent measures it: a label 100 wide at 40 gives
                // 100 and 90.
                xs[index] = layoutCoordinates.size.width.toFloat()
                ys[index] = layoutCoordinates.size.width / 2f + off.x
            }
            else -> {
                val parent = layoutCoordinates.parentLayoutCoordinates
                val off = parent?.localPositionOf(layoutCoordinates, Offset.Zero) ?: Offset.Zero
                xs[index] = layoutCoordinates.size.width.toFloat()
                ys[index] = layoutCoordinates.size.width / 2f + off.x
            }
        }
    }
}
