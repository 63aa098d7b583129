package app.flash.ui

import O.R4
import O.S4
import O.l4
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import com.ralvavo.MainActivity
import java.util.Arrays
import navigation.NavigationContent
import options.Option
import theme.Theme
import theme.ThemeAccent
import theme.ThemePalette
import viewmodel.MainViewModel
import app.sync2.ThemeMode

/**
 * One Function2 shared by several composable bodies, chosen by kind. The type of arg depends on
 * kind: 0 needs R.T0_2, 1 TextEntry, 2 Option, 3 a List of c3.n_2, and any other value needs
 * MainActivity. A mismatched arg fails with ClassCastException at the cast.
 */
class MainScreenLambda(
    @JvmField val kind: Int,
    @JvmField val arg: Any
) : Function2<Any?, Any?, Any> {

    /**
     * p1 must be the composer R.q_2 and p2 a Number carrying change flags. Every branch returns
     * c3.p_2.a.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // sentinel the composer returns for an empty remembered slot
        val empty = R.m_2.a
        when (kind) {
            0 -> {
                val p1 = p1 as R.q_2
                // When the low two bits of p2 equal 2 and p1.C() is true, nothing is emitted and
                // p1.P() is called instead. The same test opens every branch.
                if ((p2 as Number).toInt() and 3 == 2 && p1.C()) {
                    p1.P()
                } else {
                    val icon = M.c_2.b()
                    val tint = (p1.k(O.q0_2.a) as O.o0_2).s
                    val iconModifier = androidx.compose.foundation.layout.c_2.p(d0.n_2.a, 22f)
                    // The group opened by this key must be closed by p1.p(false) below, with
                    // exactly one remembered slot read in between.
                    p1.W(-1332008999)
                    val state = arg as R.T0_2
                    val changed = p1.f(state)
                    var cached = p1.L()
                    // The layer block is rebuilt only when p1.f reports a new state or the slot
                    // still holds the empty sentinel. Otherwise the stored block is reused.
                    if (changed || cached === empty) {
                        cached = StateLambda(state, 2)
                        p1.g0(cached)
                    }
                    val layerBlock = cached as p3.e_2
                    p1.p(false)
                    O.M1_2.a(
                        icon,
                        "\u66f4\u591a",
                        androidx.compose.ui.graphics.a_2.a(iconModifier, layerBlock),
                        tint,
                        p1,
                        48,
                        0
                    )
                }
            }
            1 -> {
                val p1 = p1 as R.q_2
                if ((p2 as Number).toInt() and 3 == 2 && p1.C()) {
                    p1.P()
                } else {
                    val entry = arg as TextEntry
                    val text = entry.text
                    p1.W(1445038546)
                    val changed = p1.f(text)
                    var cached = p1.L()
                    // TextFormatting.format runs again only when the text itself changes, so
                    // redrawing with the same text reuses the stored result.
                    if (changed || cached === empty) {
                        cached = TextFormatting.format(entry.text)
                        p1.g0(cached)
                    }
                    val annotated = cached as L0.f_2
                    p1.p(false)
                    val style = (p1.k(S4.a) as R4).l
                    l4.c(
                        annotated,
                        null,
                        k0.t_2.c(0.8f, (p1.k(O.q0_2.a) as O.o0_2).q),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        style,
                        p1,
                        0,
                        0,
                        131066
                    )
                }
            }
            2 -> {
                val p1 = p1 as R.q_2
                if ((p2 as Number).toInt() and 3 == 2 && p1.C()) {
                    p1.P()
                } else {
                    // The option title is passed as the text to show.
                    val markdown = (arg as Option).title
                    l4.b(
                        markdown,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        p1,
                        0,
                        0,
                        131070
                    )
                }
            }
            3 -> {
                val p1 = p1 as R.q_2
                if ((p2 as Number).toInt() and 3 == 2 && p1.C()) {
                    p1.P()
                } else {
                    val root = d0.n_2.a
                    val scrollModifier = g.a_2.T(root, g.a_2.O(p1))
                    val columnArrangement = v.l_2.c
                    val columnAlignment = d0.b_2.o
                    val columnPolicy = v.u_2.a(columnArrangement, columnAlignment, p1, 0)
                    // The key is captured before the node is emitted so it can be compared against
                    // the slot after the node is opened.
                    val columnKey = p1.P
                    val columnLocals = p1.m()
                    val columnModifier = d0.a_2.d(p1, scrollModifier)
                    val columnFactory = C0.j_2.b
                    // emit the scrolling column node
                    p1.a0()
                    // While p1.O is true a new node is created from the factory; otherwise the
                    // existing node is reused through j0.
                    if (p1.O) {
                        p1.l(columnFactory)
                    } else {
                        p1.j0()
                    }
                    R.e_2.R(p1, columnPolicy, C0.j_2.f)
                    R.e_2.R(p1, columnLocals, C0.j_2.e)
                    val columnSetKey = C0.j_2.g
                    // The key setter runs only on first insertion or when the stored key differs
                    // from the captured one.
                    if (p1.O || p1.L() != columnKey) {
                        R0.r_2.r(columnKey, p1, columnKey, columnSetKey)
                    }
                    R.e_2.R(p1, columnModifier, C0.j_2.d)
                    val introStyle = (p1.k(S4.a) as R4).l
                    l4.b(
                        "\u672c\u5e94\u7528\u4f7f\u7528\u4e86\u4ee5\u4e0b\u5f00\u6e90\u7ec4\u4ef6\uff0c\u6309\u8bb8\u53ef\u8bc1\u8981\u6c42\u5217\u51fa\u7248\u6743\u58f0\u660e\uff1a",
                        null,
                        (p1.k(O.q0_2.a) as O.o0_2).s,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        introStyle,
                        p1,
                        6,
                        0,
                        65530
                    )
                    // A 12f spacer separates the intro text from the list.
                    v.e_2.b(p1, androidx.compose.foundation.layout.c_2.h(root, 12f))
                    p1.W(518699677)
                    // Each element must be a c3.n_2 whose c, d and e are Strings, used as title,
                    // subtitle and trailing text.
                    val input = arg as List<*>
                    val iterator = input.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        val nextIndex = index + 1
                        // index can go negative only if the count wraps past Int.MAX_VALUE. In
                        // that case this branch throws instead of continuing.
                        if (index < 0) {
                            d3.q_2.U0()
                            throw NullPointerException()
                        }
                        val entry = item as c3.n_2
                        val title = entry.c as String
                        val subtitle = entry.d as String
                        val trailing = entry.e as String
                        val rowBase = androidx.compose.foundation.layout.c_2.f(root, 1.0f)
                        val spacing = 8f
                        val rowModifier = androidx.compose.foundation.layout.a_2.m(rowBase, 0.0f, spacing, 1)
                        val rowPolicy = v.d0_2.b(v.l_2.f, d0.b_2.l, p1, 54)
                        val rowKey = p1.P
                        val rowLocals = p1.m()
                        val rowMaterialized = d0.a_2.d(p1, rowModifier)
                        val nodeFactory = C0.j_2.b
                        // emit the row node for this entry
                        p1.a0()
                        if (p1.O) {
                            p1.l(nodeFactory)
                        } else {
                            p1.j0()
                        }
                        val setPolicy = C0.j_2.f
                        R.e_2.R(p1, rowPolicy, setPolicy)
                        val setLocals = C0.j_2.e
                        R.e_2.R(p1, rowLocals, setLocals)
                        val setKeyHash = C0.j_2.g
                        if (p1.O || p1.L() != rowKey) {
                            R0.r_2.r(rowKey, p1, rowKey, setKeyHash)
                        }
                        val setModifier = C0.j_2.d
                        R.e_2.R(p1, rowMaterialized, setModifier)
                        val weightModifier = v.f0_2.a()
                        val innerPolicy = v.u_2.a(v.l_2.c, columnAlignment, p1, 0)
                        val innerKey = p1.P
                        val innerLocals = p1.m()
                        val innerMaterialized = d0.a_2.d(p1, weightModifier)
                        // emit the inner column holding the two text lines
                        p1.a0()
                        if (p1.O) {
                            p1.l(nodeFactory)
                        } else {
                            p1.j0()
                        }
                        R.e_2.R(p1, innerPolicy, setPolicy)
                        R.e_2.R(p1, innerLocals, setLocals)
                        if (p1.O || p1.L() != innerKey) {
                            R0.r_2.r(innerKey, p1, innerKey, setKeyHash)
                        }
                        R.e_2.R(p1, innerMaterialized, setModifier)
                        val typography = S4.a
                        val titleStyle = L0.M_2.a(
                            (p1.k(typography) as R4).l,
                            0L,
                            0L,
                            Q0.k_2.g,
                            null,
                            null,
                            0L,
                            null,
                            0,
                            0L,
                            null,
                            null,
                            16777211
                        )
                        val colors = O.q0_2.a
                        l4.b(
                            title,
                            null,
                            (p1.k(colors) as O.o0_2).q,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            titleStyle,
                            p1,
                            0,
                            0,
                            65530
                        )
                        val subtitleStyle = (p1.k(typography) as R4).o
                        l4.b(
                            subtitle,
                            null,
                            (p1.k(colors) as O.o0_2).s,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            subtitleStyle,
                            p1,
                            0,
                            0,
                            65530
                        )
                        // Closes the inner column opened before the title.
                        p1.p(true)
                        val trailingStyle = L0.M_2.a(
                            (p1.k(typography) as R4).o,
                            0L,
                            0L,
                            Q0.k_2.h,
                            null,
                            null,
                            0L,
                            null,
                            0,
                            0L,
                            null,
                            null,
                            16777211
                        )
                        val accentColor = (p1.k(Theme.LocalAccentColor) as k0.t_2).a
                        l4.b(
                            trailing,
                            androidx.compose.foundation.layout.a_2.o(root, spacing, 2f, 0.0f, 0.0f, 12),
                            accentColor,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            trailingStyle,
                            p1,
                            48,
                            0,
                            65528
                        )
                        // Closes the row node for this entry.
                        p1.p(true)
                        p1.W(518746961)
                        // divider between entries, not after the last one
                        if (index < d3.q_2.N0(input)) {
                            O.X1_2.e(
                                null,
                                0.0f,
                                k0.t_2.c(0.4f, (p1.k(colors) as O.o0_2).B),
                                p1,
                                0,
                                3
                            )
                        }
                        // This closes the divider group on every iteration, including the last one
                        // with no divider, so opens and closes stay paired.
                        p1.p(false)
                        index = nextIndex
                    }
                    // Closes the list group opened before the loop.
                    p1.p(false)
                    // Closes the scrolling column emitted at the start of this branch.
                    p1.p(true)
                }
            }
            else -> {
                val p1 = p1 as R.q_2
                if ((p2 as Number).toInt() and 3 == 2 && p1.C()) {
                    p1.P()
                } else {
                    val activity = arg as MainActivity
                    val collectAsState = R.e_2.q(MainActivity.paletteStore(activity).palette, p1)
                    val viewModelLazy = activity.viewModelLazy
                    val collectAsState2 = R.e_2.q((viewModelLazy.value as MainViewModel).accent, p1)
                    val collectAsState3 = R.e_2.q((viewModelLazy.value as MainViewModel).themeMode, p1)
                    var darkTheme = g0.f_2.z(p1)
                    // Ordinal 0 keeps the value from g0.f_2.z, 1 forces light and 2 forces dark.
                    // Any other ordinal throws H0.e_2, so a new ThemeMode entry needs its own
                    // branch here.
                    val ordinal = (collectAsState3.value as ThemeMode).ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw H0.e_2()
                            }
                            darkTheme = true
                        } else {
                            darkTheme = false
                        }
                    }
                    // No navigators are supplied, so the copied inputs array always has length 0.
                    val navigators = arrayOf<R1.K>()
                    val context = p1.k(LocalContext) as Context
                    val inputs = Arrays.copyOf(navigators, 0)
                    val saverKind = S1.o_2.c
                    val restore = S1.p_2(0, context)
                    val autoSaver = a0.m_2.a
                    val saver = G.u_2(16, saverKind, restore)
                    // The value stored from O.u1_2 is rebuilt only when p1.h reports a different
                    // context.
                    val contextChanged = p1.h(context)
                    var cached = p1.L()
                    if (contextChanged || cached === empty) {
                        cached = O.u1_2(9, context)
                        p1.g0(cached)
                    }
                    val navController = R1.u_2.O(inputs, saver, null, cached as p3.a_2, p1, 0, 4) as R1.E_2
                    Theme.AppTheme(
                        darkTheme,
                        collectAsState.value as ThemePalette,
                        collectAsState2.value as ThemeAccent,
                        Z.d_2.c(
                            332932108,
                            NavigationContent(navController, activity, 1),
                            p1
                        ),
                        p1,
                        3072
                    )
                }
            }
        }
        return c3.p_2.a
    }
}
