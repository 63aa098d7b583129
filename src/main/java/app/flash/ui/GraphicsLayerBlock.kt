/*
 * Serves as a fixed graphics-layer block: each call copies the captured scaleX, scaleY and alpha
 * into the layer scope and changes nothing else.
 */
package app.flash.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsLayerBlock(
    private val scaleX: Float,
    private val scaleY: Float,
    private val alpha: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = scaleX
        graphicsLayer.scaleY = scaleY
        graphicsLayer.alpha = alpha
    }
}
