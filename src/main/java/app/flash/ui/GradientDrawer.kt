/*
 * Makes two m0.d_2.h0 calls, and skips both when progress.value is not above zero. The first call
 * gets a four-stop k0.C_2 shader whose colors depend on isDark, placed at an offset of -inset and
 * sized by radius. The second call gets a two-color d1.a_2.j gradient that covers the last
 * bottomInset of j0.f_2.b(drawScope.h()). Both calls receive progress.value.
 */
package app.flash.ui

class GradientDrawer(
    private val isDark: Boolean,
    private val progress: R.T0_2<Float>,
) : Function1<m0.d_2, Unit> {
    override fun invoke(drawScope: m0.d_2) {
        // Zero or negative progress draws nothing at all.
        if (progress.value > 0f) {
            val inset = drawScope.V(200)
            val radius = j0.f_2.b(drawScope.h()) + inset
            // mix stays 0f and serves both as the first stop offset and as a zero coordinate.
            val mix = 0.0f
            val colorStops = if (isDark) {
                arrayOf(
                    Pair(mix, k0.t_2(k0.t_2.g)),
                    Pair(0.25f, k0.t_2(k0.t_2.c(0.5f, k0.K.d(4279900698L)))),
                    Pair(0.55f, k0.t_2(k0.t_2.c(0.88f, k0.K.d(4279900698L)))),
                    Pair(1.0f, k0.t_2(k0.t_2.c(0.98f, k0.K.d(4279900698L)))),
                )
            } else {
                arrayOf(
                    Pair(mix, k0.t_2(k0.t_2.g)),
                    Pair(0.25f, k0.t_2(k0.t_2.c(0.6f, k0.K.d(4294111986L)))),
                    Pair(0.55f, k0.t_2(k0.t_2.c(0.92f, k0.K.d(4294111986L)))),
                    Pair(1.0f, k0.t_2(k0.t_2.c(0.99f, k0.K.d(4294111986L)))),
                )
            }
            // Splitting keeps index order, so colors[i] pairs with stops[i], and the stops become
            // 0.0, 0.25, 0.55 and 1.0.
            val colors = colorStops.map { (_, color) -> k0.t_2(color.a) }
            val stops = colorStops.map { (offset, _) -> offset }
            val shader = k0.C_2(
                colors,
                stops,
                f3.a_2.g(mix, mix),
                f3.a_2.g(mix, Float.POSITIVE_INFINITY),
                0,
            )
            m0.d_2.h0(
                drawScope,
                shader,
                f3.a_2.g(mix, -inset),
                f3.a_2.h(j0.f_2.d(drawScope.h()), radius),
                progress.value,
                null,
                112,
            )

            val bottomInset = drawScope.V(140)
            val bottomColors = if (isDark) {
                listOf(
                    k0.t_2(k0.t_2.g),
                    k0.t_2(k0.t_2.c(0.6f, k0.K.d(4279900698L))),
                )
            } else {
                listOf(
                    k0.t_2(k0.t_2.g),
                    k0.t_2(k0.t_2.c(0.7f, k0.K.d(4293980400L))),
                )
            }
            // If j0.f_2.b(drawScope.h()) returns 1000 and bottomInset is 420, the gradient runs
            // from 580 to 1000 and f3.a_2.g gets (0, 580).
            m0.d_2.h0(
                drawScope,
                d1.a_2.j(
                    bottomColors,
                    j0.f_2.b(drawScope.h()) - bottomInset,
                    j0.f_2.b(drawScope.h()),
                    8,
                ),
                f3.a_2.g(mix, j0.f_2.b(drawScope.h()) - bottomInset),
                f3.a_2.h(j0.f_2.d(drawScope.h()), bottomInset),
                progress.value,
                null,
                112,
            )
        }
    }
}
