/*
 * Draws a bottom sheet above a full-screen dimming scrim, and the one visible flag shows and hides
 * both. The outer Box stacks two AnimatedVisibility layers. The scrim comes first; it fades and
 * sends taps to onDismiss. The sheet comes second and slides in from below by its own height. The
 * caller owns visible and must set it false from onDismiss for anything to close. The only thing
 * the composable remembers is the scrim's interaction source.
 */
package sheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A sheet that slides up from the bottom over a dimmed scrim; a tap on the scrim dismisses it.
 * It takes [heightFraction] of the screen, or all of it when [expanded], moved down by [offset] dp.
 */
@Composable
fun SlideUpSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    expanded: Boolean,
    heightFraction: Float,
    offset: Float,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Children of a Box draw in order, so the sheet laid out second is drawn on top of the scrim.
    Box(Modifier.fillMaxSize()) {
        AnimatedVisibility(visible, enter = fadeIn(), exit = fadeOut()) {
            // A null indication gives the scrim no ripple. The remembered source keeps one
            // interaction source across recompositions.
            Box(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f))
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss),
            )
        }
        // The lambda gets the sheet's full height, so the sheet starts exactly one height below
        // its place and leaves the same way.
        AnimatedVisibility(
            visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            // fillMaxHeight takes a fraction of the Box's height: with heightFraction 0.6 on an
            // 800 dp box the sheet is 480 dp tall, and expanded makes it 800 dp. The offset comes
            // after the size, so it moves the sheet down without shrinking it, and a positive
            // value pushes its bottom off screen.
            Surface(
                Modifier.fillMaxWidth().fillMaxHeight(if (expanded) 1f else heightFraction).offset(y = offset.dp),
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                color = MaterialTheme.colorScheme.surface,
            ) {
                Column(content = content)
            }
        }
    }
}
