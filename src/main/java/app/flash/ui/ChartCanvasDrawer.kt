package app.flash.ui

/**
 * Draws a vertical axis, a curve of values, a selected-point marker with its label box, and faded
 * ticks. visibleValues and points need at least pointCount entries, and selectedIndex must index
 * into points. A maxVisibleValue of 0 makes the curve x coordinates non-finite.
 */
class ChartCanvasDrawer(
    @JvmField val pointCount: Int,
    @JvmField val Density: X0.b_2,
    @JvmField val isLeftAxis: Boolean,
    @JvmField val scrollPosition: Float,
    @JvmField val maxValue: Long,
    @JvmField val manualScrollPosition: Float,
    @JvmField val maxScroll: Float,
    @JvmField val pointColor: Long,
    @JvmField val visibleValues: List<Int>,
    @JvmField val maxVisibleValue: Int,
    @JvmField val points: List<ChartEntry>,
    @JvmField val selectedIndex: Int,
    @JvmField val textLayouts: Map<String, c3.h_2>,
    @JvmField val selectedColor: Long
) : Function1<m0.d_2, Any> {

    override fun invoke(p1: m0.d_2): Any {
        // With no points nothing is drawn.
        if (pointCount != 0) {
            val centerY = j0.f_2.b(p1.h()) / 2.0f
            val spacing = Density.V(52f)
            // The axis sits at 22% of the width for a left axis and 78% otherwise. For a width of
            // 1000 that gives 220 or 780.
            val axisX = j0.f_2.d(p1.h()) * (if (isLeftAxis) 0.22f else 0.78f)
            // For height 800 (centerY 400), spacing 130 and scrollPosition 2: 400 - 2*130*0.12 =
            // 368.8.
            val markerY = -scrollPosition * spacing * 0.12f + centerY
            m0.d_2.n(
                p1,
                d1.a_2.j(
                    d3.q_2.O0(
                        k0.t_2(k0.t_2.c(0.0f, maxValue)),
                        k0.t_2(k0.t_2.c(0.2f, maxValue)),
                        k0.t_2(k0.t_2.c(0.38f, maxValue)),
                        k0.t_2(k0.t_2.c(0.2f, maxValue)),
                        k0.t_2(k0.t_2.c(0.0f, maxValue))
                    ),
                    0.0f,
                    0.0f,
                    14
                ),
                f3.a_2.g(axisX, 0.0f),
                f3.a_2.g(axisX, j0.f_2.b(p1.h())),
                0.8f,
                0.0f,
                496
            )
            // This is the overscroll distance: how far below 0 or past maxScroll the scroll is.
            // For manualScrollPosition -0.5 it is 0.5.
            val abs = if (manualScrollPosition < 0.0f) {
                -manualScrollPosition
            } else if (manualScrollPosition > maxScroll) {
                manualScrollPosition - maxScroll
            } else {
                0.0f
            }
            // glow at the edge that has been scrolled past
            if (abs > 0.01f) {
                // Glow alpha grows at 0.35 per unit of overscroll and is capped at 0.24. An
                // overscroll of 0.5 gives 0.175.
                val glowAlpha = f3.a_2.q(abs * 0.35f, 0.24f)
                val edgeY = if (manualScrollPosition < 0.0f) 0.0f else j0.f_2.b(p1.h())
                m0.d_2.D(
                    p1,
                    d1.a_2.i(
                        d3.q_2.O0(
                            k0.t_2(k0.t_2.c(glowAlpha, pointColor)),
                            k0.t_2(k0.t_2.g)
                        ),
                        f3.a_2.g(axisX, edgeY),
                        j0.f_2.d(p1.h()) * 2.5f,
                        8
                    ),
                    j0.f_2.d(p1.h()) * 2.5f,
                    f3.a_2.g(axisX, edgeY),
                    120
                )
            }
            if (pointCount >= 2) {
                val baseX = if (isLeftAxis) 3.0f + axisX else axisX - 3.0f
                val farX = if (isLeftAxis) 24.0f + axisX else axisX - 24.0f
                val arrayList = ArrayList<CurvePoint>()
                for (index in 0 until pointCount) {
                    // With spacing 130, centerY 400 and manualScrollPosition 1.0, index 3 lands at
                    // (3-1)*130 + 400 = 660.
                    val y = (index - manualScrollPosition) * spacing + centerY
                    val margin = 2f
                    // Points more than two spacings beyond either edge are dropped, so the curve
                    // only covers the visible neighbourhood.
                    if (!(y < -spacing * margin) && !(y > margin * spacing + j0.f_2.b(p1.h()))) {
                        // x moves from baseX toward farX in proportion to value/maxVisibleValue. A
                        // value equal to the maximum lands 21 px from baseX.
                        val x = baseX - (baseX - farX) * (visibleValues[index].toFloat() / maxVisibleValue)
                        arrayList.add(CurvePoint(x, y))
                    }
                }
                if (arrayList.size >= 2) {
                    // smoothed curve through the visible points
                    val path = k0.K.h()
                    val startX = arrayList[0].x
                    val startY = arrayList[0].y
                    val nativePath = path.a
                    nativePath.moveTo(startX, startY)
                    // Each segment uses the previous point as control and ends at the midpoint to
                    // the current one. The loop therefore stops short of the last point, and the
                    // line after it reaches that point.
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
                    path.d((d3.p_2.q1(arrayList) as CurvePoint).x, (d3.p_2.q1(arrayList) as CurvePoint).y)
                    m0.d_2.o0(
                        p1,
                        path,
                        d1.a_2.j(
                            d3.q_2.O0(
                                k0.t_2(k0.t_2.c(0.0f, pointColor)),
                                k0.t_2(k0.t_2.c(0.28f, pointColor)),
                                k0.t_2(k0.t_2.c(0.44f, pointColor)),
                                k0.t_2(k0.t_2.c(0.28f, pointColor)),
                                k0.t_2(k0.t_2.c(0.0f, pointColor))
                            ),
                            0.0f,
                            j0.f_2.b(p1.h()),
                            8
                        ),
                        0.0f,
                        m0.h_2(1.4f, 0.0f, 1, 0, 26),
                        52
                    )
                    // area between the axis and the curve
                    val fillPath = k0.K.h()
                    val fillStartY = arrayList[0].y
                    val fillNativePath = fillPath.a
                    // The fill runs straight through the unsmoothed points from the axis and back
                    // to it, so its edge can differ slightly from the stroked curve.
                    fillNativePath.moveTo(axisX, fillStartY)
                    for (point in arrayList) {
                        fillPath.d(point.x, point.y)
                    }
                    fillPath.d(axisX, (d3.p_2.q1(arrayList) as CurvePoint).y)
                    fillNativePath.close()
                    m0.d_2.o0(
                        p1,
                        fillPath,
                        d1.a_2.j(
                            d3.q_2.O0(
                                k0.t_2(k0.t_2.c(0.0f, pointColor)),
                                k0.t_2(k0.t_2.c(0.07f, pointColor)),
                                k0.t_2(k0.t_2.c(0.11f, pointColor)),
                                k0.t_2(k0.t_2.c(0.07f, pointColor)),
                                k0.t_2(k0.t_2.c(0.0f, pointColor))
                            ),
                            0.0f,
                            j0.f_2.b(p1.h()),
                            8
                        ),
                        0.0f,
                        null,
                        60
                    )
                }
            }
            m0.d_2.j(
                p1,
                k0.t_2.c(0.1f, pointColor),
                18.0f,
                f3.a_2.g(axisX, markerY),
                null,
                0,
                120
            )
            m0.d_2.N(
                p1,
                k0.t_2.c(0.55f, pointColor),
                f3.a_2.g(if (isLeftAxis) axisX - 4.0f else axisX - 20.0f, markerY),
                f3.a_2.g(if (isLeftAxis) 20.0f + axisX else axisX + 4.0f, markerY),
                1.8f,
                1,
                0,
                480
            )
            m0.d_2.j(
                p1,
                pointColor,
                3.5f,
                f3.a_2.g(axisX, markerY),
                null,
                0,
                120
            )
            // Always true here, given the check at the top.
            if (pointCount > 0) {
                // A missing layout for the selected label returns at once, which also skips all
                // tick marks below.
                val textLayout = textLayouts[points[selectedIndex].label] ?: return c3.p_2.a
                val layout = textLayout.c as L0.I_2
                val layoutSize = layout.c
                val padding = 2f
                // Width sits in the high 32 bits of layoutSize and height in the low 32. A 60x30
                // layout gives an 80x40 box, with text inset by 10 and 5 to centre it.
                val boxWidth = padding * 10.0f + (layoutSize shr 32).toInt()
                val boxHeight = padding * 5.0f + (layoutSize and 0xffffffffL).toInt()
                // The box is kept inside the right edge for a left axis and at or right of 0
                // otherwise.
                val boxX = if (isLeftAxis) {
                    f3.a_2.q(8.0f + axisX, j0.f_2.d(p1.h()) - boxWidth)
                } else {
                    f3.a_2.o(axisX - boxWidth - 8.0f, 0.0f)
                }
                val halfHeight = boxHeight / 2.0f
                val boxTop = markerY - halfHeight
                m0.d_2.v0(
                    p1,
                    k0.t_2.c(0.82f, pointColor),
                    f3.a_2.g(boxX, boxTop),
                    f3.a_2.h(boxWidth, boxHeight),
                    g.a_2.c(halfHeight, halfHeight),
                    null,
                    240
                )
                a.a_2.a0(
                    p1,
                    layout,
                    f3.a_2.g(boxX + 10.0f, boxTop + 5.0f),
                    0.0f,
                    250
                )
            }
            // tick marks and labels for the other points around the marker
            val visibleRange = (j0.f_2.b(p1.h()) / 2.0f / spacing + 2).toInt()
            // The anchor stays within -1..pointCount; indices outside 0 until pointCount are
            // skipped below.
            val anchor = f3.a_2.u(manualScrollPosition.toInt(), -1, pointCount)
            val fadeZone = j0.f_2.b(p1.h()) * 0.25f
            var offset = -visibleRange
            if (offset <= visibleRange) {
                while (true) {
                    val tickIndex = anchor + offset
                    if (tickIndex >= 0 && tickIndex < pointCount) {
                        val tickY = (tickIndex - manualScrollPosition) * spacing + centerY
                        // Ticks more than 60 px beyond either edge are skipped, and so is the
                        // selected index, which already has the label box.
                        if (!(tickY < -60.0f) && (!(tickY > j0.f_2.b(p1.h()) + 60.0f) && tickIndex != selectedIndex)) {
                            // Fade drops by 0.85 per half-height of distance from the centre and
                            // ramps to 0 inside the outer 25% of the height. For height 800 and
                            // tickY 700: (1 - 0.6375) * (100/200) ≈ 0.18.
                            val fade = f3.a_2.t(
                                (1.0f - Math.abs(tickY - centerY) / (j0.f_2.b(p1.h()) / 2.0f) * 0.85f) * (if (tickY < fadeZone) {
                                    f3.a_2.t(tickY / fadeZone, 0.0f, 1.0f)
                                } else if (tickY > j0.f_2.b(p1.h()) - fadeZone) {
                                    f3.a_2.t((j0.f_2.b(p1.h()) - tickY) / fadeZone, 0.0f, 1.0f)
                                } else {
                                    1.0f
                                }),
                                0.0f,
                                1.0f
                            )
                            // Tick length is at least 1.5 and at most 5.
                            val tickLength = f3.a_2.o(fade * 5.0f, 1.5f)
                            m0.d_2.N(
                                p1,
                                k0.t_2.c(0.4f * fade, selectedColor),
                                f3.a_2.g(if (isLeftAxis) axisX else axisX - tickLength, tickY),
                                f3.a_2.g(if (isLeftAxis) axisX + tickLength else axisX, tickY),
                                0.7f,
                                1,
                                0,
                                480
                            )
                            val layouts = textLayouts[points[tickIndex].label]
                            if (layouts != null) {
                                val smallLayout = layouts.d as L0.I_2
                                // Label alpha never falls below 0.05.
                                val textAlpha = f3.a_2.o(fade * 0.38f, 0.05f)
                                a.a_2.a0(
                                    p1,
                                    smallLayout,
                                    f3.a_2.g(
                                        if (isLeftAxis) {
                                            // The small label is kept inside the right edge.
                                            f3.a_2.q(
                                                axisX + tickLength + 4.0f,
                                                j0.f_2.d(p1.h()) - (smallLayout.c shr 32).toInt()
                                            )
                                        } else {
                                            // The small label is kept at or right of x 0.
                                            f3.a_2.o(axisX - tickLength - (smallLayout.c shr 32).toInt() - 4.0f, 0.0f)
                                        },
                                        tickY - (smallLayout.c and 0xffffffffL).toInt() / 2.0f
                                    ),
                                    textAlpha,
                                    242
                                )
                            }
                        }
                    }
                    if (offset == visibleRange) {
                        break
                    }
                    offset++
                }
            }
        }
        return c3.p_2.a
    }
}
