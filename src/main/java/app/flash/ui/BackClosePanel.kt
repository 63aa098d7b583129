package app.flash.ui

import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity

/**
 * A panel that back closes (the predictive back gesture or a plain back): FlowAnimationCollector
 * follows the gesture's events, then hides the panel and runs [onClose], or, when the gesture is
 * cancelled, brings it back to rest. The panel's layer shows the collector's four values: its
 * first animatable as the scale, its second as the alpha (as AnimatedLayerLambda reads them).
 */
@Composable
fun BackClosePanel(onClose: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    val density = LocalDensity.current
    val scale = remember { Animatable(1f) }
    val alpha = remember { Animatable(1f) }
    val offsetX = remember { Animatable(0f) }
    val offsetY = remember { Animatable(0f) }
    val progress = remember { mutableFloatStateOf(0f) }
    val touchX = remember { mutableFloatStateOf(0f) }
    val halfWidth = remember { mutableFloatStateOf(0f) }
    val visible = remember { mutableStateOf(true) }
    val finished = remember { mutableStateOf(false) }
    val close = rememberUpdatedState(onClose)
    PredictiveBackHandler { events ->
        FlowAnimationCollector(scale, alpha, offsetX, offsetY, density, { close.value() }, progress, touchX, halfWidth, visible, finished)(events)
    }
    if (visible.value) {
        Box(
            Modifier.fillMaxSize().onSizeChanged { halfWidth.floatValue = it.width / 2f }.graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
                this.alpha = alpha.value
                translationX = offsetX.value
                translationY = offsetY.value
            },
            content = content,
        )
    }
}
