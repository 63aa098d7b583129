/*
 * Draws a vertical scrolling timeline onto a Compose Canvas. The layers are a faint axis line, an
 * overscroll glow, and a smoothed value curve with a filled band beside the axis. On top come a
 * marker with the selected point's label in a pill, and fading ticks with small labels for nearby
 * points. Every input is a val captured at construction and read on each invoke, so a redraw with
 * new scroll, selection or data needs a new instance. The curve and the ticks share one row
 * formula, (index - manualScrollPosition) * spacing + centerY, while the marker follows
 * scrollPosition instead. Labels come from textLayouts keyed by each DateGroup's label: the first
 * layout is used for the selected pill and the second for tick labels.
 */
package app.flash.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Implements (DrawScope) -> Unit, so an instance can be passed directly as a Canvas draw block.
 * visibleValues must have at least pointCount entries, and selectedIndex must be a valid index
 * into points, or invoke throws.
 */
class ChartCanvasDrawer(
    @JvmField val pointCount: Int,
    @JvmField val Density: Density,
    @JvmField val isLeftAxis: Boolean,
    @JvmField val scrollPosition: Float,
    val maxValue: Color,
    @JvmField val manualScrollPosition: Float,
    @JvmField val maxScroll: Float,
    val pointColor: Color,
    @JvmField val visibleValues: List<Int>,
    @JvmField val maxVisibleValue: Int,
    @JvmField val points: List<DateGroup>,
    @JvmField val selectedIndex: Int,
    @JvmField val textLayouts: Map<String, Pair<TextLayoutResult, TextLayoutResult>>,
    val selectedColor: Color
) : (DrawScope) -> Unit {

    /**
     * With pointCount 0 nothing at all is drawn, including the axis and the marker.
     */
    override fun invoke(p1: DrawScope) {
        if (pointCount != 0) {
            val centerY = p1.size.height / 2.0f
            // Rows are 52dp apart in pixels, e.g. 104 px at density 2.
            val spacing = with(Density) { 52.dp.toPx() }
            // The axis sits at 22% of the width when isLeftAxis is true and at 78% otherwise, and
            // every other element mirrors around it.
            val axisX = p1.size.width * (if (isLeftAxis) 0.22f else 0.78f)
            // The marker moves against scrollPosition at 12% of a row, e.g. scrollPosition 2 with
            // spacing 104 puts it 24.96 px above centre.
            val markerY = -scrollPosition * spacing * 0.12f + centerY
            p1.drawLine(
                Brush.verticalGradient(
                    listOf(
                        maxValue.copy(alpha = 0.0f),
                        maxValue.copy(alpha = 0.2f),
                        maxValue.copy(alpha = 0.38f),
                        maxValue.copy(alpha = 0.2f),
                        maxValue.copy(alpha = 0.0f)
                    ),
                ),
                Offset(axisX, 0.0f),
                Offset(axisX, p1.size.height),
                0.8f,
            )
            // Overscroll distance past either end, in rows: -0.5 gives 0.5, maxScroll + 1 gives 1,
            // and anything inside the range gives 0.
            val abs = if (manualScrollPosition < 0.0f) {
                -manualScrollPosition
            } else if (manualScrollPosition > maxScroll) {
                manualScrollPosition - maxScroll
            } else {
                0.0f
            }
            // glow at the edge that has been scrolled past
            if (abs > 0.01f) {
                // Glow strength grows with overscroll and is capped: 0.5 rows gives 0.175, while 1
                // row would give 0.35 and is capped to 0.24.
                val glowAlpha = minOf(abs * 0.35f, 0.24f)
                // Overscrolling before the start lights the top edge; overscrolling past maxScroll
                // lights the bottom edge.
                val edgeY = if (manualScrollPosition < 0.0f) 0.0f else p1.size.height
                p1.drawCircle(
                    Brush.radialGradient(
                        listOf(
                            pointColor.copy(alpha = glowAlpha),
                            Color.Transparent
                        ),
                        Offset(axisX, edgeY),
                        p1.size.width * 2.5f,
                    ),
                    p1.size.width * 2.5f,
                    Offset(axisX, edgeY),
                )
            }
            // A curve needs at least two points; with one point only the marker, the pill and the
            // ticks are drawn.
            if (pointCount >= 2) {
                // The curve grows away from the axis toward the open side: baseX is a 3 px gap and
                // farX is the 24 px full extent.
                val baseX = if (isLeftAxis) 3.0f + axisX else axisX - 3.0f
                val farX = if (isLeftAxis) 24.0f + axisX else axisX - 24.0f
                val arrayList = ArrayList<FloatPoint>()
                for (index in 0 until pointCount) {
                    // Row position relative to the scroll, e.g. index 3 at manualScrollPosition
                    // 1.5 with spacing 104 lands 156 px below centre.
                    val y = (index - manualScrollPosition) * spacing + centerY
                    val margin = 2f
                    // Points up to two rows beyond the top or bottom edge are kept, so the curve
                    // runs off the canvas instead of stopping short.
                    if (!(y < -spacing * margin) && !(y > margin * spacing + p1.size.height)) {
                        // Scales the value as a fraction of maxVisibleValue between baseX and
                        // farX. With axisX 100, a left axis, value 5 and max 10, x = 103 + 21 *
                        // 0.5 = 113.5.
                        val x = baseX - (baseX - farX) * (visibleValues[index].toFloat() / maxVisibleValue)
                        arrayList.add(FloatPoint(x, y))
                    }
                }
                // Culling can leave fewer than two points even when pointCount is 2 or more; in
                // that case no curve is drawn.
                if (arrayList.size >= 2) {
                    // smoothed curve through the visible points
                    val path = Path()
                    val startX = arrayList[0].x
                    val startY = arrayList[0].y
                    val nativePath = path.asAndroidPath()
                    nativePath.moveTo(startX, startY)
                    // Each segment uses the previous point as its control point and ends at the
                    // midpoint to the current point. The curve therefore passes through the first
                    // point and the midpoints and bends toward the points in between.
                    for (i3 in 1 until arrayList.size) {
                        val previous = arrayList[i3 - 1]
                        val current = arrayList[i3]
                        nativePath.quadTo(
                            previous.x,
                            previous.y,
                            (current.x + previous.x) / 2.0f,
                            (current.y + previous.y) / 2.0f
                        )
                    }
                    // Closes the gap from the last midpoint to the last point itself.
                    path.lineTo(arrayList.last().x, arrayList.last().y)
                    p1.drawPath(
                        path,
                        Brush.verticalGradient(
                            listOf(
                                pointColor.copy(alpha = 0.0f),
                                pointColor.copy(alpha = 0.28f),
                                pointColor.copy(alpha = 0.44f),
                                pointColor.copy(alpha = 0.28f),
                                pointColor.copy(alpha = 0.0f)
                            ),
                            0.0f,
                            p1.size.height,
                        ),
                        style = Stroke(1.4f, cap = StrokeCap.Round),
                    )
                    // area between the axis and the curve
                    val fillPath = Path()
                    val fillStartY = arrayList[0].y
                    val fillNativePath = fillPath.asAndroidPath()
                    fillNativePath.moveTo(axisX, fillStartY)
                    for (point in arrayList) {
                        fillPath.lineTo(point.x, point.y)
                    }
                    fillPath.lineTo(axisX, arrayList.last().y)
                    fillNativePath.close()
                    p1.drawPath(
                        fillPath,
                        Brush.verticalGradient(
                            listOf(
                                pointColor.copy(alpha = 0.0f),
                                pointColor.copy(alpha = 0.07f),
                                pointColor.copy(alpha = 0.11f),
                                pointColor.copy(alpha = 0.07f),
                                pointColor.copy(alpha = 0.0f)
                            ),
                            0.0f,
                            p1.size.height,
                        ),
                    )
                }
            }
            p1.drawCircle(
                pointColor.copy(alpha = 0.1f),
                18.0f,
                Offset(axisX, markerY),
            )
            p1.drawLine(
                pointColor.copy(alpha = 0.55f),
                Offset(if (isLeftAxis) axisX - 4.0f else axisX - 20.0f, markerY),
                Offset(if (isLeftAxis) 20.0f + axisX else axisX + 4.0f, markerY),
                1.8f,
                StrokeCap.Round,
            )
            p1.drawCircle(
                pointColor,
                3.5f,
                Offset(axisX, markerY),
            )
            // Pill for the selected point. A missing layout for its label returns from invoke
            // entirely, so the ticks below are not drawn either.
            if (pointCount > 0) {
                val textLayout = textLayouts[points[selectedIndex].label] ?: return
                val layout = textLayout.first
                val layoutSize = layout.size
                val padding = 2f
                // A 60x30 layout gives an 80x40 box, with text inset by 10 and 5 to centre it.
                val boxWidth = padding * 10.0f + layoutSize.width
                val boxHeight = padding * 5.0f + layoutSize.height
                // Clamps the pill inside the canvas: on the left-axis side it is pulled back from
                // the right edge, and on the right-axis side it is kept from going past x 0.
                val boxX = if (isLeftAxis) {
                    minOf(8.0f + axisX, p1.size.width - boxWidth)
                } else {
                    maxOf(axisX - boxWidth - 8.0f, 0.0f)
                }
                val halfHeight = boxHeight / 2.0f
                val boxTop = markerY - halfHeight
                // A corner radius of half the height turns the box into a pill.
                p1.drawRoundRect(
                    pointColor.copy(alpha = 0.82f),
                    Offset(boxX, boxTop),
                    Size(boxWidth, boxHeight),
                    CornerRadius(halfHeight, halfHeight),
                )
                p1.drawText(
                    layout,
                    topLeft = Offset(boxX + 10.0f, boxTop + 5.0f),
                )
            }
            // tick marks and labels for the other points around the marker
            val visibleRange = (p1.size.height / 2.0f / spacing + 2).toInt()
            // The anchor truncates toward zero and is clamped to -1..pointCount; the index check
            // below discards out-of-range rows.
            val anchor = manualScrollPosition.toInt().coerceIn(-1, pointCount)
            val fadeZone = p1.size.height * 0.25f
            var offset = -visibleRange
            if (offset <= visibleRange) {
                while (true) {
                    val tickIndex = anchor + offset
                    if (tickIndex >= 0 && tickIndex < pointCount) {
                        val tickY = (tickIndex - manualScrollPosition) * spacing + centerY
                        // Rows more than 60 px outside the canvas are skipped. So is the selected
                        // row, which already has the pill.
                        if (!(tickY < -60.0f) && (!(tickY > p1.size.height + 60.0f) && tickIndex != selectedIndex)) {
                            // Fade is the product of two factors. The first falls to 0.15 at the
                            // edges with distance from centre; the second ramps to 0 inside the
                            // outer quarter of the height. For height 1000 and tickY 100: the
                            // first factor is 1 - 400 / 500 * 0.85 = 0.32, the second is 100 / 250
                            // = 0.4, giving 0.128.
                            val fade = (
                                (1.0f - Math.abs(tickY - centerY) / (p1.size.height / 2.0f) * 0.85f) * (if (tickY < fadeZone) {
                                    (tickY / fadeZone).coerceIn(0.0f, 1.0f)
                                } else if (tickY > p1.size.height - fadeZone) {
                                    ((p1.size.height - tickY) / fadeZone).coerceIn(0.0f, 1.0f)
                                } else {
                                    1.0f
                                })).coerceIn(
                                0.0f,
                                1.0f
                            )
                            // Ticks never shrink below 1.5 px and label alpha never drops below
                            // 0.05, so faded rows stay faintly visible.
                            val tickLength = maxOf(fade * 5.0f, 1.5f)
                            p1.drawLine(
                                selectedColor.copy(alpha = 0.4f * fade),
                                Offset(if (isLeftAxis) axisX else axisX - tickLength, tickY),
                                Offset(if (isLeftAxis) axisX + tickLength else axisX, tickY),
                                0.7f,
                                StrokeCap.Round,
                            )
                            val layouts = textLayouts[points[tickIndex].label]
                            if (layouts != null) {
                                val smallLayout = layouts.second
                                val textAlpha = maxOf(fade * 0.38f, 0.05f)
                                p1.drawText(
                                    smallLayout,
                                    topLeft = Offset(
                                        if (isLeftAxis) {
                                            // Tick labels are clamped to stay within the canvas
                                            // width on either side.
                                            minOf(
                                                axisX + tickLength + 4.0f,
                                                p1.size.width - smallLayout.size.width
                                            )
                                        } else {
                                            maxOf(axisX - tickLength - smallLayout.size.width - 4.0f, 0.0f)
                                        },
                                        tickY - smallLayout.size.height / 2.0f
                                    ),
                                    alpha = textAlpha,
                                )
                            }
                        }
                    }
                    // The loop includes offset == visibleRange, so it covers
                    // -visibleRange..visibleRange inclusive.
                    if (offset == visibleRange) {
                        break
                    }
                    offset++
                }
            }
        }
    }
}
