/*
 * Draws a two-layer rounded highlight that spans horizontally from imageOffset to maxOffset and is
 * inset vertically by a pill offset that grows with progress.
 */
package app.notes.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * 高亮画布绘制逻辑。
 */
internal fun DrawScope.drawHighlightCanvas(
    density: Density,
    highlightColor: Color,
    progress: Float,
    imageOffset: Float,
    containerHeight: Float,
    maxOffset: Float
) {
    val pillHeight = with(density) { 2.dp.toPx() }
    // At progress 0.5 and density 2, pillHeight is 4px, so pillOffset is 2px.
    val pillOffset = progress * pillHeight
    val actualImageHeight = containerHeight - pillOffset
    val cornerRadius = with(density) { 8.dp.toPx() }

    // Given containerHeight 100 and pillOffset 2, actualImageHeight is 98, and highlightHeight is
    // 96.
    val maxLeftExtension = maxOf(maxOffset - imageOffset, 0f)
    // The pill offset is kept clear both above and below the highlight.
    val highlightHeight = maxOf(actualImageHeight - pillOffset, 0f)

    // Nothing is drawn when either dimension is zero, for example when imageOffset has reached
    // maxOffset.
    if (maxLeftExtension <= 0f || highlightHeight <= 0f) return

    drawRoundRect(
        color = highlightColor.copy(alpha = 0.18f),
        topLeft = Offset(imageOffset, pillOffset),
        size = Size(maxLeftExtension, highlightHeight),
        cornerRadius = CornerRadius(cornerRadius, cornerRadius)
    )
    // The fainter inner layer is inset by 1px on every side, so its width and height shrink by 2px
    // and its corner radius by 1px, clamped at zero.
    drawRoundRect(
        color = highlightColor.copy(alpha = 0.08f),
        topLeft = Offset(imageOffset + 1f, pillOffset + 1f),
        size = Size(maxOf(maxLeftExtension - 2f, 0f), maxOf(highlightHeight - 2f, 0f)),
        cornerRadius = CornerRadius(maxOf(cornerRadius - 1f, 0f), maxOf(cornerRadius - 1f, 0f))
    )
}
