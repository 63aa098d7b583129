/*
 * Renders one of five pieces of UI chosen by variant, and each reads payload as a different type.
 * Variant 0 passes an O.w1_2 to O.v1_2.b, and variant 1 treats payload as a click callback.
 * Variants 2 and 3 treat it as a CalloutBlock or CodeBlock, and the rest treat it as a query
 * String. Variants 2 and up also take first as nested content, derive a dirty mask from changed,
 * and then either call composer.P() or build a layout, show a fixed placeholder text when the
 * payload text is empty, and invoke the nested content. A payload or first of the wrong type for
 * the variant throws ClassCastException at the cast.
 */
package app.flash.ui

import E2.CalloutBlock
import E2.CodeBlock
import O.R4
import O.S4
import O.l4

class SearchBarContent(
    private val variant: Int,
    private val payload: Any?,
) : Function3<Any?, R.q_2, Int, Unit> {
    override fun invoke(first: Any?, composer: R.q_2, changed: Int) {
        when (variant) {
            0 -> {
                // Only bits 0 and 4 of changed are tested. A changed of 16 yields 16 and reaches
                // composer.P() if composer.C() is true, while 17 or 0 always renders.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    O.v1_2.b(payload as O.w1_2, null, null, null, null, false, null, composer, 0)
                }
            }

            1 -> {
                val background = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c,
                    k0.t_2.c(0.6f, k0.t_2.b),
                    k0.K.a,
                )
                // Each composer.W key in this method is closed by a composer.p(false) before any
                // other group starts, so keep those pairs together when moving code.
                composer.W(583092806)
                // When composer.L() returns the R.m_2.a sentinel itself, R0.r_2.p(composer)
                // supplies the interaction source. Unlike the click handler, this value is not
                // passed to composer.g0.
                val cached = composer.L()
                val empty = R.m_2.a
                val interactionSource = (if (cached === empty) R0.r_2.p(composer) else cached) as u.j_2
                composer.p(false)
                composer.W(583094638)
                val onClick = payload as Function0<*>
                // A new ClickCallback(onClick, 4) is built and passed to composer.g0 only when
                // composer.f reports onClick or the stored value is the sentinel. Otherwise the
                // object from composer.L() is reused as it is.
                val onClickChanged = composer.f(onClick)
                var clickHandler = composer.L()
                if (onClickChanged || clickHandler === empty) {
                    clickHandler = ClickCallback(onClick, 4)
                    composer.g0(clickHandler)
                }
                val handler = clickHandler as Function0<*>
                composer.p(false)
                v.q_2.a(
                    androidx.compose.foundation.a_2.e(background, interactionSource, null, false, null, handler, 28),
                    composer,
                    0,
                )
            }

            2 -> {
                val inner = first as Function2<R.q_2, Int, Unit>
                // This uses the same bit rule as ComposableWrapper, but with composer.h(inner).
                // When changed is 0 and h returns true, dirty becomes 4. Since 4 and 0x13 is 0,
                // not 18, the layout is built and inner receives 4 and 0xe = 4.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.h(inner)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = d0.n_2.a
                    val measurePolicy = v.q_2.e(d0.b_2.c, false)
                    val hash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.d(composer, modifier)
                    val factory = C0.j_2.b
                    // This composer.a0() is paired with the composer.p(true) after inner runs. In
                    // between, composer.O selects either composer.l(factory) or composer.j0().
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    // The measure policy, the local map, the hash (only when needed) and the
                    // materialized modifier are written in that order through the C0.j_2 setters
                    // f, e, g and d.
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setHash = C0.j_2.g
                    // R0.r_2.r runs only when composer.O is true or when the composer.L() value
                    // differs from the hash read from composer.P.
                    if (composer.O || composer.L() != hash) {
                        R0.r_2.r(hash, composer, hash, setHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(-1199541089)
                    // Placeholder while the block is empty
                    if ((payload as CalloutBlock).text.length == 0) {
                        // The placeholder uses field l of the R4 returned by composer.k(S4.a). Its
                        // color is the s value from O.q0_2.a, passed through k0.t_2.c with 0.3f.
                        val style = (composer.k(S4.a) as R4).l
                        val color = k0.t_2.c(0.3f, (composer.k(O.q0_2.a) as O.o0_2).s)
                        l4.b(
                            "\u8f93\u5165\u5185\u5bb9...", null, color, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, style, composer, 6, 0, 65530,
                        )
                    }
                    composer.p(false)
                    // inner is called between p(false) and p(true), after the placeholder, and
                    // receives only dirty bits 1 to 3.
                    inner.invoke(composer, dirty and 0xe)
                    composer.p(true)
                }
            }

            3 -> {
                val inner = first as Function2<R.q_2, Int, Unit>
                val dirty = if ((changed and 6) == 0) changed or (if (composer.h(inner)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = d0.n_2.a
                    val measurePolicy = v.q_2.e(d0.b_2.c, false)
                    val hash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.d(composer, modifier)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setHash = C0.j_2.g
                    if (composer.O || composer.L() != hash) {
                        R0.r_2.r(hash, composer, hash, setHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(-1840278725)
                    // Placeholder while the code block is empty
                    if ((payload as CodeBlock).text.length == 0) {
                        // Unlike variant 2, the color goes into the L0.M_2 style, together with
                        // size 13 from R1.u_2.C and font family Q0.q_2.c, while l4.b gets 0L as
                        // its own color argument.
                        val fontFamily = Q0.q_2.c
                        val fontSize = R1.u_2.C(13)
                        val color = k0.K.d(4285296774L)
                        val style = L0.M_2(color, fontSize, null, null, fontFamily, 0L, 0, 0L, 16777180)
                        l4.b(
                            "\u8f93\u5165\u4ee3\u7801...", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, style, composer, 6, 0, 65534,
                        )
                    }
                    composer.p(false)
                    inner.invoke(composer, dirty and 0xe)
                    composer.p(true)
                }
            }

            else -> {
                val inner = first as Function2<R.q_2, Int, Unit>
                val dirty = if ((changed and 6) == 0) changed or (if (composer.h(inner)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    // Builds a row policy from v.l_2.a and d0.b_2.m, and then adds an icon, a
                    // v.e_2.b call and a nested box that holds the placeholder and inner.
                    val vertical = d0.b_2.m
                    val modifier = d0.n_2.a
                    val rowPolicy = v.d0_2.b(v.l_2.a, vertical, composer, 48)
                    val hash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.d(composer, modifier)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    // The setters and factory are kept in locals, so the row and the nested box
                    // write through the same ones.
                    val setMeasurePolicy = C0.j_2.f
                    R.e_2.R(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = C0.j_2.e
                    R.e_2.R(composer, localMap, setLocalMap)
                    val setHash = C0.j_2.g
                    if (composer.O || composer.L() != hash) {
                        R0.r_2.r(hash, composer, hash, setHash)
                    }
                    val setModifier = C0.j_2.d
                    R.e_2.R(composer, materialized, setModifier)
                    val icon = M.a_2.t()
                    val localColors = O.q0_2.a
                    // The icon uses this tint, and the placeholder below reads the same s value
                    // again for its text color.
                    val tint = (composer.k(localColors) as O.o0_2).s
                    O.M1_2.a(icon, null, androidx.compose.foundation.layout.c_2.p(modifier, 18), tint, composer, 432, 0)
                    v.e_2.b(composer, androidx.compose.foundation.layout.c_2.t(modifier, 6))
                    val boxModifier = v.f0_2.a()
                    val boxPolicy = v.q_2.e(d0.b_2.c, false)
                    val boxHash = composer.P
                    val boxLocalMap = composer.m()
                    val boxMaterialized = d0.a_2.d(composer, boxModifier)
                    // This is the second composer.a0() and belongs to the nested box. The two
                    // closing composer.p(true) calls match it and the row's earlier a0.
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, boxPolicy, setMeasurePolicy)
                    R.e_2.R(composer, boxLocalMap, setLocalMap)
                    if (composer.O || composer.L() != boxHash) {
                        R0.r_2.r(boxHash, composer, boxHash, setHash)
                    }
                    R.e_2.R(composer, boxMaterialized, setModifier)
                    composer.W(107044780)
                    // Placeholder while the search query is empty
                    if ((payload as String).length == 0) {
                        // This variant's placeholder uses field k of the R4 instead of the field l
                        // that variant 2 uses.
                        val style = (composer.k(S4.a) as R4).k
                        l4.b(
                            "\u641c\u7d22\u7b14\u8bb0\u548c\u5f85\u529e...", null, (composer.k(localColors) as O.o0_2).s,
                            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530,
                        )
                    }
                    composer.p(false)
                    inner.invoke(composer, dirty and 0xe)
                    composer.p(true)
                    composer.p(true)
                }
            }
        }
    }
}
