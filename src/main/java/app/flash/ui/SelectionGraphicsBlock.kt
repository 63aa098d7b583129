/*
 * A graphics layer block that scales the layer uniformly by scale and sets its shadow elevation
 * from width, converting the dp value to pixels with the layer's density. The shadow follows a
 * 10dp rounded shape without clipping the content. Its ambient and spot colors are tinted from
 * color only when highlighted and are fully transparent otherwise.
 */
package app.flash.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SelectionGraphicsBlock(
    val color: Color,
    val highlighted: Boolean,
    val scale: State<Float>,
    val width: State<Dp>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(obj: GraphicsLayerScope) {
        obj.scaleX = scale.value
        obj.scaleY = scale.value

        obj.shadowElevation = width.value.value * obj.density

        obj.shape = RoundedCornerShape(10.dp)
        obj.clip = false
        obj.ambientShadowColor = color.copy(alpha = if (highlighted) 0.3f else 0.0f)
        obj.spotShadowColor = color.copy(alpha = if (highlighted) 0.25f else 0.0f)
    }
}
