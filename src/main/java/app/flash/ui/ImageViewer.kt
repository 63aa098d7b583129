package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import java.io.File
import kotlinx.coroutines.launch

/**
 * An image over the whole screen, opened from where it stood ([from], in the window; null when
 * that is not known). It comes in through animateSequence (it grows from 0.92 and fades in). A tap
 * sends it back there (ShimmerAnimator: the backdrop goes, the image moves onto that place and
 * takes its width, and fades) before [onDismiss]; back lets it go through animateSequence's hiding
 * half (it shrinks to 0.95 and fades out).
 */
@Composable
fun ImageViewer(file: File, from: Rect?, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    val scale = remember { Animatable(0.92f) }
    val fade = remember { Animatable(0f) }
    val backdrop = remember { Animatable(1f) }
    val (offsetX, offsetY) = remember { List(2) { Animatable(0f) } }
    // What animateSequence also resets, with no part in the viewer.
    val (slide, alpha) = remember { List(2) { Animatable(0f) } }
    val running = remember { mutableStateOf(false) }
    val size = remember { mutableFloatStateOf(0f) }
    val visible = remember { mutableStateOf(false) }
    val shown = remember { mutableStateOf(Rect.Zero) }
    val closing = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { animateSequence(true, scale, fade, slide, alpha, running, size, visible) }
    val back = {
        if (!closing.value) {
            closing.value = true
            scope.launch {
                animateSequence(false, scale, fade, slide, alpha, running, size, visible)
                onDismiss()
            }
        }
    }
    val tap = {
        if (!closing.value) {
            closing.value = true
            val image = shown.value
            // Where the image's place lies from its top left corner, and its width there as a scale.
            val start = from?.let { it.center - Offset(image.left, image.top) }
            val width = if (from != null && image.width > 0f) from.width / image.width else scale.value
            scope.launch {
                ShimmerAnimator(start, offsetY, onDismiss, image.width, image.height, backdrop, scale, width, offsetX, fade).invoke(this)
            }
        }
    }
    Dialog(onDismissRequest = back, DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f * backdrop.value)), contentAlignment = Alignment.Center) {
            if (visible.value) {
                AsyncImage(
                    file, "图片预览",
                    Modifier.fillMaxWidth().heightIn(min = 48.dp).onGloballyPositioned { if (!closing.value) shown.value = it.boundsInWindow() }.graphicsLayer {
                        scaleX = scale.value
                        scaleY = scale.value
                        this.alpha = fade.value
                        translationX = offsetX.value
                        translationY = offsetY.value
                    }.clickable(onClick = tap),
                )
            }
        }
    }
}
