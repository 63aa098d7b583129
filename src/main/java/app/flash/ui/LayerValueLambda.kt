/*
 * Copies one state value, converted to Float, onto a layer scope, with kind choosing the target.
 * Kinds 0 and 1 are identical and pass it to both f and g, kind 2 uses e, and kind 3 and every
 * other kind use a.
 */
package app.flash.ui

class LayerValueLambda(
    val valueState: R.T0_2<*>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val graphicsLayerScope = scope as k0.M_2
        when (kind) {
            0 -> {
                graphicsLayerScope.f((valueState.value as Number).toFloat())
                graphicsLayerScope.g((valueState.value as Number).toFloat())
            }
            1 -> {
                graphicsLayerScope.f((valueState.value as Number).toFloat())
                graphicsLayerScope.g((valueState.value as Number).toFloat())
            }
            2 -> graphicsLayerScope.e((valueState.value as Number).toFloat())
            3 -> graphicsLayerScope.a((valueState.value as Number).toFloat())
            else -> graphicsLayerScope.a((valueState.value as Number).toFloat())
        }
        return Unit
    }
}
