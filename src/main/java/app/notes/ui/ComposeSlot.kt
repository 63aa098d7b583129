/*
 * Implements one three-argument function object whose index, fixed at construction, picks one of
 * thirteen bodies, and each body draws a small piece of UI through the composer passed as the
 * second argument while reading the shared state. Most branches cast the first argument to a
 * two-argument function and open a layout node. Inside that node they emit placeholder text only
 * while the state counts as empty, then call the function. Branches 0 and 8 read the state as a
 * Boolean instead, and branch 2 builds a cached click action over the state. Every branch returns
 * Unit.
 */
package app.notes.ui

import O.R4
import O.S4
import O.l4

// Composable slot lambdas (placeholders for text fields and button contents), selected by index.
class ComposeSlot(@JvmField val state: R.b0_2<*>, @JvmField val index: Int) : (Any?, Any?, Any?) -> Any? {

    /**
     * Each branch casts the arguments to the types it expects, so a mismatch between the index and
     * the runtime types of p1, p2, p3 or state.value throws a ClassCastException at that cast. The
     * suppression covers the casts to Function0 and Function2, whose type parameters cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Read once per call and shared by branch 2 and every layout branch; branch 0 reads
        // d0.n_2.a again directly, which is the same field.
        val modifier = d0.n_2.a
        // Indexes 0 through 11 each have their own branch. Any other value, negative ones
        // included, takes the else branch, which needs state to hold an R0.C_2.
        when (index) {
            0 -> {
                val buttonScope = p1 as v.f0_2
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                // Keeps bits 0 and 4 of changed. With changed = 16 the masked value is 16, so
                // composer.C() is consulted, and if it returns true only composer.P() runs. With
                // changed = 17 or 0 the masked value is not 16 and the content is always drawn.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // The bracket opened here is closed by the p(false) below on both paths,
                    // whether the state is true or false.
                    composer.W(-1580429954)
                    // The state must hold a Boolean here. When it is true, an extra element is
                    // drawn ahead of the text rather than in place of it.
                    if (state.value as Boolean) {
                        O.Y2_2.a(androidx.compose.foundation.layout.a_2.o(d0.n_2.a, 0.0f, 0.0f, 6f, 0.0f, 11), 0L, 2f,
                                0L, 0, composer, 390, 26)
                    }
                    composer.p(false)
                    // Drawn on every call that is not skipped, after the bracket closes, so the
                    // text appears whatever the state is.
                    l4.b("\u6d4b\u8bd5\u8fde\u63a5", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 6, 0, 131070)
                }
                return Unit
            }
            1 -> {
                val innerTextField = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                // Only when bits 1 and 2 of changed are both clear does composer.h decide them:
                // false sets 2 and true sets 4. Example: changed = 16 with h false gives 18, and
                // with h true gives 20. Changed = 22 stays 22, because 22 and 6 is 6.
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(innerTextField)) 2 else 4) else changed
                // Mask 0x13 keeps bits 0, 1 and 4, so only flags whose masked value is 18 can
                // reach composer.P(). Flags 18 gives 18, flags 20 gives 16 and flags 19 gives 19,
                // so the last two always build the node.
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    // Built from d0.b_2.c and false. Branch 7 is the one layout branch that passes
                    // d0.b_2.g; every other layout branch passes d0.b_2.c.
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    // Read from the composer.P field before the node is opened. It is used both
                    // for the comparison with composer.L() and as the value handed twice to
                    // R0.r_2.r.
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    // The result is stored into the node last, after the measure policy, the local
                    // map and the key hash.
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    // Paired with the p(true) at the end of this block, so the node setup, the
                    // placeholder and the inner call all happen between the two.
                    composer.a0()
                    // When composer.O is true the node is created through the constructor;
                    // otherwise composer.j0() runs. The same flag also forces the key-hash update
                    // below.
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    // The R.e_2.R calls store values into C0.j_2 targets in a fixed order: the
                    // measure policy into f, the local map into e, then, after the key hash, the
                    // materialized modifier into d.
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    // R0.r_2.r runs when composer.O is true or composer.L() differs from the
                    // captured hash. When neither holds, target g is not written.
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    // The bracket opened here is closed by the p(false) below whether or not the
                    // placeholder is drawn, so the inner call always follows a closed bracket.
                    composer.W(-990253929)
                    // The state must hold an R0.C_2 here. The placeholder shows only while the
                    // length of its nested a.a is zero, so a single character hides it.
                    if ((state.value as R0.C_2).a.a.length == 0) {
                        // The style is the k field of the R4 from composer.k(S4.a). The colour is
                        // the s field of the O.o0_2 from composer.k(O.q0_2.a), passed through
                        // k0.t_2.c with 0.4f.
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        l4.b("\u8bb0\u5f55\u4e00\u4e2a\u60f3\u6cd5...", null,
                                k0.t_2.c(0.4f, (composer.k(O.q0_2.a) as O.o0_2).s), 0L, null, null, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    // Only bits 1 to 3 of flags are forwarded. Flags 18 becomes 2 and flags 20
                    // becomes 4, so bits 0 and 4 never reach the inner function.
                    innerTextField.invoke(composer, flags and 0xe)
                    // Closes the pair opened by a0(). The inner call sits inside it, so its output
                    // belongs to this node and follows the placeholder.
                    composer.p(true)
                }
                return Unit
            }
            2 -> {
                val visibilityScope = p1 as o.q_2
                val composer = p2 as R.q_2
                (p3 as Number).toInt()
                composer.W(452941205)
                // Together with the value returned by composer.L(), this decides whether a new
                // action is built or the returned one is reused.
                val stateChanged = composer.f(state)
                var onClick = composer.L()
                // A fresh StateAction(state, 18) is built and handed to composer.g0 when
                // composer.f(state) is true or composer.L() returned the R.m_2.a object. Otherwise
                // the value from composer.L() is used as is.
                if (stateChanged || onClick === R.m_2.a) {
                    onClick = StateAction(state, 18)
                    composer.g0(onClick)
                }
                // Whatever composer.L() returned must be a Function0 or this cast throws; the type
                // parameter itself is unchecked.
                val action = onClick as Function0<Any?>
                composer.p(false)
                // The action is the first argument. The modifier applies v.e_2.k, then the a_2.o
                // call with 12f and 8f, then c_2.p with 38f, and the content is
                // ComposableIcons.actionIcon.
                O.X1_2.f(action,
                        androidx.compose.foundation.layout.c_2.p(androidx.compose.foundation.layout.a_2.o(v.e_2.k(modifier),
                        12f, 8f, 0.0f, 0.0f, 12), 38f), false, null, null, ComposableIcons.actionIcon, composer, 196608, 28)
                return Unit
            }
            3 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                // Same rule as branch 1. For example, changed = 0 with composer.h(inner) false
                // yields 2, which masks to 2 below, so the node is built.
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    // Paired with the p(true) at the end of the block, just as in branch 1.
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(-989336004)
                    // The state must be a String. The placeholder depends on x3.k_2.t0 returning
                    // true for it, not on a zero-length test as in branches 5, 7, 9, 10 and 11.
                    if (x3.k_2.t0(state.value as String)) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        // Unlike branch 1, the colour is the s field used directly, without a
                        // k0.t_2.c call.
                        l4.b("\u53ef\u9009\u524d\u7f00\uff08\u4f8b\u5982\uff1a\u590d\u4e60\uff1a\uff09", null,
                                (composer.k(O.q0_2.a) as O.o0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                                0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            4 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    // Opens the bracket that the p(false) below closes on both paths through the
                    // length check.
                    composer.W(897586831)
                    val paletteItems: List<*> = TagPalette.items
                    // The same R0.C_2 length test as branch 1, so the placeholder disappears as
                    // soon as the nested text holds any character.
                    if ((state.value as R0.C_2).a.a.length == 0) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        // Uses the theme colour s unchanged and the theme style k, the same
                        // arguments as branch 3 with different text.
                        l4.b("\u7528\u9017\u53f7\u5206\u9694\uff0c\u652f\u6301\u5c42\u7ea7\u5982: \u8bba\u6587/\u521d\u7a3f, \u5de5\u4f5c",
                                null, (composer.k(O.q0_2.a) as O.o0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            5 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(627428204)
                    // The state is a String here, and only the empty string, with length 0, shows
                    // the placeholder.
                    if ((state.value as String).length == 0) {
                        // Builds its own style instead of reading the theme's, from R1.u_2.C(22)
                        // and Q0.k_2.h. This is also the only branch that passes 1572864 rather
                        // than 0 as the second-to-last number to l4.b.
                        val textStyle = L0.M_2(0L, R1.u_2.C(22), Q0.k_2.h, null, null, 0L, 0, 0L, 16777209)
                        // The colour goes through k0.t_2.c with 0.5f, against 0.4f in branch 1.
                        l4.b("\u6807\u9898", null, k0.t_2.c(0.5f, (composer.k(O.q0_2.a) as O.o0_2).s), 0L, null, null,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 1572864, 65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            6 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(43520818)
                    // The same x3.k_2.t0 test on a String as branch 3, with the theme colour s
                    // used directly.
                    if (x3.k_2.t0(state.value as String)) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        l4.b("\u9009\u586b", null, (composer.k(O.q0_2.a) as O.o0_2).s, 0L, null, null, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            7 -> {
                val innerTextField = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(innerTextField)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    // The only layout branch built from d0.b_2.g rather than d0.b_2.c. The rest of
                    // the node setup below matches the other branches.
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.g, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(-540034275)
                    if ((state.value as String).length == 0) {
                        // Starts from the g field of the theme R4, not the k field used by most
                        // branches. It is passed to L0.M_2.a with Q0.k_2.h, 3 and 16744443.
                        val textStyle = L0.M_2.a((composer.k(S4.a) as R4).g, 0L, 0L, Q0.k_2.h, null, null, 0L, null, 3,
                                0L, null, null, 16744443)
                        // The colour fraction here is 0.3f, the smallest among the branches that
                        // call k0.t_2.c.
                        l4.b("\u8f93\u5165\u6635\u79f0", null, k0.t_2.c(0.3f, (composer.k(O.q0_2.a) as O.o0_2).s), 0L,
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    innerTextField.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            8 -> {
                val buttonScope = p1 as v.f0_2
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                // The same bit test as branch 0. When the call is not skipped, exactly one output
                // is drawn, chosen by the Boolean state, whereas branch 0 draws the text on every
                // call.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else if (state.value as Boolean) {
                    // Each arm opens its own bracket with its own key and closes it with p(false),
                    // so the two arms never share a bracket.
                    composer.W(-1578431720)
                    // The modifier comes from c_2.h with the shared modifier and 16f. The second
                    // argument is the i field of the theme O.o0_2.
                    O.Y2_2.a(androidx.compose.foundation.layout.c_2.h(modifier, 16f), (composer.k(O.q0_2.a) as O.o0_2).i,
                            2f, 0L, 0, composer, 390, 24)
                    composer.p(false)
                } else {
                    composer.W(-1578141374)
                    // The same text and arguments as the text call in branch 0, drawn here only
                    // while the state is false.
                    l4.b("\u6d4b\u8bd5\u8fde\u63a5", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 6, 0, 131070)
                    composer.p(false)
                }
                return Unit
            }
            9 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(88230230)
                    // A String of length 0 shows the placeholder. A single space already has
                    // length 1 and hides it.
                    if ((state.value as String).length == 0) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        l4.b("\u8865\u5145\u8bf4\u660e\uff08\u53ef\u9009\uff09", null, (composer.k(O.q0_2.a) as O.o0_2).s,
                                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0,
                                65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            10 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(-462498824)
                    // The same empty-String test, theme style and colour as branch 9; only the
                    // bracket key and the text differ.
                    if ((state.value as String).length == 0) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        l4.b("\u6dfb\u52a0\u5b50\u4efb\u52a1...", null, (composer.k(O.q0_2.a) as O.o0_2).s, 0L, null,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            11 -> {
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(1367890036)
                    // Structurally identical to branch 10. The bracket key and the text are the
                    // only differences.
                    if ((state.value as String).length == 0) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        l4.b("\u5f85\u529e\u5185\u5bb9...", null, (composer.k(O.q0_2.a) as O.o0_2).s, 0L, null, null,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                // Reached for every index outside 0 to 11. Such an index quietly yields this
                // placeholder instead of failing, provided state holds an R0.C_2.
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as R.q_2
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) changed or (if (!composer.h(inner)) 2 else 4) else changed
                if ((flags and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy: A0.I_2 = v.q_2.e(d0.b_2.c, false)
                    val compositeKeyHash = composer.P
                    val localMap: R.l0_2 = composer.m()
                    val materialized: d0.q_2 = d0.a_2.d(composer, modifier)
                    val constructor: C0.i_2 = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKeyHash: C0.h_2 = C0.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        R0.r_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    composer.W(-2114699638)
                    // Uses an R0.C_2 state as in branches 1 and 4, with the same style and colour
                    // arguments as branch 4.
                    if ((state.value as R0.C_2).a.a.length == 0) {
                        val textStyle: L0.M_2 = (composer.k(S4.a) as R4).k
                        l4.b("\u7528\u9017\u53f7\u5206\u9694\uff0c\u652f\u6301\u5c42\u7ea7\u5982: \u5de5\u4f5c/\u9879\u76ee",
                                null, (composer.k(O.q0_2.a) as O.o0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, textStyle, composer, 6, 0, 65530)
                    }
                    composer.p(false)
                    // As in every layout branch, only bits 1 to 3 of flags reach the inner
                    // function, inside the node opened above.
                    inner.invoke(composer, flags and 0xe)
                    composer.p(true)
                }
                // Every branch returns Unit, so callers get the same value whatever the index.
                return Unit
            }
        }
    }
}
