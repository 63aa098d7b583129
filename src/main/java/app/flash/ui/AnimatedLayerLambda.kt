/*
 * Computes one frame of layer values. While the press amount from pressState is above zero, each
 * value is derived from it. Otherwise each value is read from the matching From source and
 * converted to Float. scaleState keeps the stored half width across frames and is written only
 * while it is still zero.
 */
package app.flash.ui

class AnimatedLayerLambda(
    val scaleFrom: p.d_2<*, *>,
    val alphaFrom: p.d_2<*, *>,
    val offsetXFrom: p.d_2<*, *>,
    val offsetYFrom: p.d_2<*, *>,
    val scaleState: R.e0_2,
    val pressState: R.e0_2,
    val offsetState: R.e0_2,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val transformScope = scope as k0.M_2
        val scaleState = this.scaleState
        // Store half of the layer width once the size is known.
        if (scaleState.d() == 0f && j0.f_2.d(transformScope.t) > 0f) {
            scaleState.g(j0.f_2.d(transformScope.t) / 2f)
        }
        val itemState = pressState.d()
        // A press amount of 0.5 gives 1 - 0.10 * 0.5 = 0.95 here and 1 - 0.55 * 0.5 = 0.725 two
        // calls below.
        transformScope.f(if (itemState > 0f) 1f - 0.10f * itemState else (scaleFrom.d() as Number).toFloat())
        transformScope.g(transformScope.d)
        transformScope.a(if (itemState > 0f) 1f - 0.55f * itemState else (alphaFrom.d() as Number).toFloat())
        // In the pressed case, offsetState 300, a stored half of 200 and a press of 1 give (300 -
        // 200) * 1 * 0.28 = 28.
        transformScope.s(
            if (itemState > 0f) {
                (offsetState.d() - scaleState.d()) * itemState * 0.28f
            } else {
                (offsetXFrom.d() as Number).toFloat()
            },
        )
        transformScope.w(
            if (itemState > 0f) {
                transformScope.u.b() * 10 * itemState
            } else {
                (offsetYFrom.d() as Number).toFloat()
            },
        )
        transformScope.r(k0.U_2.b)
        return Unit
    }
}
