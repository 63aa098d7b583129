/*
 * Passes one amount to a k0.M_2 object, with the mode choosing the calls: mode 0 calls f, g and a,
 * mode 1 calls f and g, mode 2 calls a, and any other mode calls s.
 */
package app.flash.ui

class GraphicsLayerUpdater(val amount: Float, val mode: Int) : (k0.M_2) -> Unit {
     override operator fun invoke(graphicsLayer: k0.M_2) {
          when (mode) {
               0 -> {
                    graphicsLayer.f(this.amount)
                    graphicsLayer.g(this.amount)
                    graphicsLayer.a(this.amount)
               }
               1 -> {
                    graphicsLayer.f(this.amount)
                    graphicsLayer.g(this.amount)
               }
               2 -> graphicsLayer.a(this.amount)
               else -> graphicsLayer.s(this.amount)
          }
     }
}
