/*
 * Issues two draw calls on the scope in a fixed order, so the line is painted after the fill. Both
 * brushes are built from the constructor colors, with each stop made from a factor and a color.
 */
package app.flash.ui

// Draws a gradient fill and a thin gradient line along the right edge.
class GradientDrawLambda(
    val startColor: Long,
    val endColor: Long,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val drawScope = scope as m0.d_2
        m0.d_2.h0(
            drawScope,
            d1.a_2.j(
                listOf(
                    k0.t_2(k0.t_2.c(0.04f, startColor)),
                    k0.t_2(k0.t_2.g),
                ), 0f, 120f, 8,
            ), 0L, 0L, 0f, null, 126,
        )
        val coreColor = endColor
        // Both end points take the j0.f_2.d value of the draw size minus 0.5 as their first
        // argument. They differ only in the second argument, 0 versus the j0.f_2.b value.
        m0.d_2.n(
            drawScope,
            d1.a_2.j(
                listOf(
                    k0.t_2(k0.t_2.c(0.0f, coreColor)),
                    k0.t_2(k0.t_2.c(0.3f, coreColor)),
                    k0.t_2(k0.t_2.c(0.15f, coreColor)),
                    k0.t_2(k0.t_2.c(0.0f, coreColor)),
                ), 0f, 0f, 14,
            ),
            f3.a_2.g(j0.f_2.d(drawScope.h()) - 0.5f, 0f),
            f3.a_2.g(j0.f_2.d(drawScope.h()) - 0.5f, j0.f_2.b(drawScope.h())),
            1.5f, 0f, 496,
        )
        return Unit
    }
}
