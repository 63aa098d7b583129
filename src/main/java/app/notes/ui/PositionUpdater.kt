package app.notes.ui

class PositionUpdater(
    private val xs: FloatArray,
    private val index: Int,
    private val ys: FloatArray,
    private val mode: Int,
) : (A0.s_2) -> Unit {
    override fun invoke(layoutCoordinates: A0.s_2) {
        when (mode) {
            0 -> {
                val parent = layoutCoordinates.C()
                // With no parent the offset is 0L.
                val off = parent?.d(layoutCoordinates, 0L) ?: 0L
                // The Int comes from the upper 32 bits of the packed value. For example, (100L shl
                // 32) or 40 gives 100.
                xs[index] = (layoutCoordinates.I() shr 32).toInt().toFloat()
                // index must be valid in both arrays, or the write throws.
                ys[index] = (layoutCoordinates.I() shr 32).toInt() / 2f + j0.c_2.f(off)
            }
            else -> {
                val parent = layoutCoordinates.C()
                val off = parent?.d(layoutCoordinates, 0L) ?: 0L
                xs[index] = (layoutCoordinates.I() shr 32).toInt().toFloat()
                ys[index] = (layoutCoordinates.I() shr 32).toInt() / 2f + j0.c_2.f(off)
            }
        }
    }
}
