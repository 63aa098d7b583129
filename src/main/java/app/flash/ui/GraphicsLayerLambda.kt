/*
 * Copies four Animatable values into a graphics layer each time the layer block runs, so animating
 * them updates the drawn transform. Variant 0 maps each constructor argument to the layer property
 * of the same name. Any other variant routes them differently and also pins the transform origin
 * to the center.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

/**
 * 图层属性设置 Lambda，用于 Modifier.graphicsLayer { ... }。
 */
class GraphicsLayerLambda(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val rotation: Animatable<Float, AnimationVector1D>,
    private val translationY: Animatable<Float, AnimationVector1D>,
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val variant: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(p1: GraphicsLayerScope) {
        when (variant) {
            0 -> {
                // Both axes read the same scale value, so the scaling is always uniform.
                p1.scaleX = scale.value
                p1.scaleY = scale.value
                p1.rotationZ = rotation.value
                p1.translationY = translationY.value
                p1.alpha = alpha.value
            }
            else -> {
                // 此变体的后三个动画值依次作为 alpha、rotationZ、translationY 使用
                p1.scaleX = scale.value
                p1.scaleY = scale.value
                p1.alpha = rotation.value
                p1.rotationZ = translationY.value
                p1.translationY = alpha.value
                // Setting the origin explicitly makes scale and rotation pivot around the layer's
                // center in this variant.
                p1.transformOrigin = TransformOrigin.Center
            }
        }
    }
}
