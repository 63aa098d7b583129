/*
 * Renders one of nine composable bodies, chosen by caseIndex on every call, all sharing a single
 * state. state.value is read as a String, a Set or a Boolean depending on the case. Cases 2 to 7
 * and the fallback share one pattern: build a click action once, reuse it on later calls, then
 * pass it with a fixed content object to O.X1_2.j. Case 1 emits a box holding a menu icon plus an
 * optional dot. Case 8 feeds a Boolean value and a cached setter to a material3 call.
 */
package app.flash.ui

import app.notes.ui.BooleanSetAction
import components.ExtraContents
import app.notes.ui.FieldSetter
import app.notes.ui.FlashSheetLambdas
import components.MenuContents
import components.SettingsContents
import theme.ThemeColors

/**
 * caseIndex is fixed at construction, so an instance always renders the same case. The value in
 * state must suit that case or the cast throws ClassCastException: a String for 0, a Set for 1, a
 * Boolean for 8.
 */
class MenuComposeLambda(
    private val state: R.b0_2<Any?>,
    private val caseIndex: Int,
) : (R.q_2, Int) -> Unit {

    /**
     * Every case opens with the same guard. When (changed and 3) equals 2 and composer.C() returns
     * true, only composer.P() runs. For example, changed 6 gives 2 and defers to C(), while
     * changed 1 gives 1 and always renders.
     */
    override fun invoke(composer: R.q_2, changed: Int) {
        // Any caseIndex outside 0 to 8, such as 9 or -1, falls to the else branch and shows
        // ExtraContents.option.
        when (caseIndex) {
            0 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // The text comes straight from state.value, with c_2.f(d0.n_2.a, 1.0f) passed
                    // as the modifier argument.
                    ContentText.render(
                        state.value as String,
                        androidx.compose.foundation.layout.c_2.f(d0.n_2.a, 1.0f),
                        0, false, false, null, composer, 24624, 44,
                    )
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val alignment = d0.b_2.g
                    // The same base modifier d0.n_2.a is reused for the materialized box modifier,
                    // the icon and the dot, so all three start from one value.
                    val modifier = d0.n_2.a
                    val measurePolicy = v.q_2.e(alignment, false)
                    val compositeKey = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.d(composer, modifier)
                    val constructor = C0.j_2.b
                    // Box layout node
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.j0()
                    }
                    R.e_2.R(composer, measurePolicy, C0.j_2.f)
                    R.e_2.R(composer, localMap, C0.j_2.e)
                    val setCompositeKey = C0.j_2.g
                    // The key setter runs when composer.O is true or when L() returns something
                    // other than compositeKey. When neither holds, the stored key stays as it is.
                    if (composer.O || composer.L() != compositeKey) {
                        R0.r_2.r(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    R.e_2.R(composer, materialized, C0.j_2.d)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    val icon = M.c_2.o()
                    // Menu icon, tinted and badged with a dot while the set is non-empty
                    val tint: Long
                    // The tint uses the LocalAccentColor value when the set has any element, and
                    // O.q0_2.a's s otherwise. Each branch wraps its read in W with its own
                    // constant and a closing p(false).
                    if (!(state.value as Set<*>).isEmpty()) {
                        composer.W(-728856478)
                        tint = (composer.k(ThemeColors.LocalAccentColor) as k0.t_2).a
                        composer.p(false)
                    } else {
                        composer.W(-728854325)
                        tint = (composer.k(O.q0_2.a) as O.o0_2).s
                        composer.p(false)
                    }
                    O.M1_2.a(icon, "Menu", androidx.compose.foundation.layout.c_2.p(modifier, 22), tint, composer, 432, 0)
                    // W and the matching p(false) at the end run even when the set is empty and no
                    // dot is drawn, so the pair stays balanced on both paths.
                    composer.W(-728849834)
                    // state.value is cast and checked again here instead of reusing the earlier
                    // result. The dot is filled with the same accent colour as the tinted icon.
                    if (!(state.value as Set<*>).isEmpty()) {
                        v.q_2.a(
                            androidx.compose.foundation.a_2.b(
                                g.a_2.r(
                                    androidx.compose.foundation.layout.c_2.p(boxScope.a(modifier, d0.b_2.e), 7),
                                    D.e_2.a,
                                ),
                                (composer.k(ThemeColors.LocalAccentColor) as k0.t_2).a,
                                k0.K.a,
                            ),
                            composer, 0,
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // L() returns the object stored for this position. Only when that equals the
                    // R.m_2.a marker is a new action built and handed to g0, so later calls reuse
                    // the same instance.
                    composer.W(1833217184)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        // FlashSheetLambdas is built from the shared state and 13. The Boolean
                        // cases below use BooleanSetAction instead.
                        action = FlashSheetLambdas(state, 13)
                        composer.g0(action)
                    }
                    composer.p(false)
                    // The cached action is cast to a no-argument function and paired with
                    // MenuContents.sheetOption.
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, MenuContents.sheetOption, composer, 805306374, 510)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // Cases 3 to 7 differ only in the W constant, the number given to
                    // BooleanSetAction (11 to 15) and which SettingsContents option is shown.
                    composer.W(-749894709)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        action = BooleanSetAction(state, 11)
                        composer.g0(action)
                    }
                    composer.p(false)
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, SettingsContents.firstOption, composer, 805306374, 510)
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    composer.W(-749862363)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        action = BooleanSetAction(state, 12)
                        composer.g0(action)
                    }
                    composer.p(false)
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, SettingsContents.secondOption, composer, 805306374, 510)
                }
            }
            5 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    composer.W(-749793723)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        action = BooleanSetAction(state, 13)
                        composer.g0(action)
                    }
                    composer.p(false)
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, SettingsContents.thirdOption, composer, 805306374, 510)
                }
            }
            6 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    composer.W(-749655064)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        action = BooleanSetAction(state, 14)
                        composer.g0(action)
                    }
                    composer.p(false)
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, SettingsContents.fourthOption, composer, 805306374, 510)
                }
            }
            7 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    composer.W(-749620984)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        action = BooleanSetAction(state, 15)
                        composer.g0(action)
                    }
                    composer.p(false)
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, SettingsContents.fifthOption, composer, 805306374, 510)
                }
            }
            8 -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // The checked value is read before the cached setter is fetched, and it is
                    // read on every call, so a change to state shows on the next composition.
                    val value = state.value as Boolean
                    composer.W(-1694633581)
                    var setter = composer.L()
                    if (setter == R.m_2.a) {
                        // FieldSetter receives the same state, so the setter writes where value
                        // was read.
                        setter = FieldSetter(state, 5)
                        composer.g0(setter)
                    }
                    composer.p(false)
                    // The accent colour goes through O.X1_2.l before reaching the material3 call
                    // alongside value and setter.
                    val color = (composer.k(ThemeColors.LocalAccentColor) as k0.t_2).a
                    androidx.compose.material3.a_2.a(
                        value, setter as (Boolean) -> Unit, null, null, false, O.X1_2.l(color, composer), null, composer, 48,
                    )
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // The fallback follows the same caching pattern with BooleanSetAction(state,
                    // 26).
                    composer.W(1910892865)
                    var action = composer.L()
                    if (action == R.m_2.a) {
                        action = BooleanSetAction(state, 26)
                        composer.g0(action)
                    }
                    composer.p(false)
                    O.X1_2.j(action as () -> Unit, null, false, null, null, null, null, null, null, ExtraContents.option, composer, 805306374, 510)
                }
            }
        }
    }
}
