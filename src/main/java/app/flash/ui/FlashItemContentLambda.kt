/*
 * Renders one of three Compose bodies for a flash item, chosen by `kind` when `invoke` runs. What
 * the two captured values hold depends on `kind`. For kind 0, `capturedFirst` is a
 * `SimpleDateFormat` and `capturedSecond` is the `FlashItem`, and the body builds nested layout
 * nodes with the dated info rows and, for repeating items, a completion history. For kind 1,
 * `capturedFirst` is a colour palette list and `capturedSecond` is the item, giving a row of
 * coloured tag labels. Any other kind treats both captures as `R.b0_2` holders, one Boolean and
 * one String, and picks one of three button labels from them.
 */
package app.flash.ui

import O.R4
import O.S4
import O.l4
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.ItemStatus
import com.google.gson.Gson
import components.ScreenHost
import app.theme.tokens.ColorTokens
import app.audio.RepeatFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.functions.Function3

/**
 * Composable content shared by three item lambdas: the details column (kind 0),
 * the tag row (kind 1) and the sync button content (any other kind).
 */
class FlashItemContentLambda(
    @JvmField val kind: Int,
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Swaps the argument order on the way to the primary constructor: the list becomes
     * `capturedFirst` and the item `capturedSecond`, matching the casts in the kind 1 branch. This
     * is the only constructor that fixes `kind`, here to 1.
     */
    constructor(flashItem: FlashItem, list: List<*>) : this(1, list, flashItem)

    /**
     * `receiver`, `composerArg` and `changedArg` arrive untyped and are cast per branch, so each
     * caller must pass the receiver type its kind expects, or the cast throws
     * `ClassCastException`. Every branch returns `Unit`.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val companion = d0.n_2.a
        when (kind) {
            0 -> {
                receiver as o.q_2
                val composer = composerArg as R.q_2
                (changedArg as Number).toInt()
                val fullWidth = androidx.compose.foundation.layout.c_2.f(companion, 1.0f)
                val spacing = 2f
                val paddedModifier = androidx.compose.foundation.layout.a_2.n(fullWidth, 30f, spacing, 12f, 8f)
                val arrangement = v.l_2.c
                val horizontalAlignment = d0.b_2.o
                val columnPolicy = v.u_2.a(arrangement, horizontalAlignment, composer, 0)
                val columnKeyHash = composer.P
                val columnLocals = composer.m()
                val columnModifier = d0.a_2.d(composer, paddedModifier)
                val nodeFactory = C0.j_2.b
                // Each `a0()` call in this branch is closed later by a `p(true)`, and each
                // `W(...)` by a `p(false)`, nesting like brackets: this one closes at the last
                // `p(true)` before the return. Keep each pair together when moving or removing
                // code, so the nesting stays balanced.
                composer.a0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.j0()
                }
                val setMeasurePolicy = C0.j_2.f
                R.e_2.R(composer, columnPolicy, setMeasurePolicy)
                val setLocals = C0.j_2.e
                R.e_2.R(composer, columnLocals, setLocals)
                val setKeyHash = C0.j_2.g
                // The key-hash step runs only when `composer.O` is true or `composer.L()` differs
                // from the hash read before the node was opened. The same guard repeats for the
                // header, entries and per-row nodes below.
                if (composer.O || composer.L() != columnKeyHash) {
                    R0.r_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                val setModifier = C0.j_2.d
                R.e_2.R(composer, columnModifier, setModifier)
                val dividerPadding = 6f
                val dividerModifier = androidx.compose.foundation.layout.a_2.m(companion, 0.0f, dividerPadding, 1)
                val colorSchemeLocal = O.q0_2.a
                O.X1_2.e(dividerModifier, 0.0f, k0.t_2.c(0.3f, (composer.k(colorSchemeLocal) as O.o0_2).B), composer, 6, 2)
                val createdIcon = M.a_2.d()
                val item = capturedSecond as FlashItem
                val date = Date(item.createdAt)
                // One formatter is shared by every date row below, so all of them use the same
                // pattern and time zone. The dates are epoch milliseconds wrapped in `Date`.
                val format: DateFormat = capturedFirst as SimpleDateFormat
                val createdText = format.format(date)
                ScreenHost.InfoRow(createdIcon, "\u521b\u5efa", createdText, k0.t_2.c(0.6f, (composer.k(colorSchemeLocal) as O.o0_2).s), composer, 48)
                composer.W(1748160848)
                val dueDate = item.dueDate
                // A null or non-positive due date hides the row entirely, so 0 acts as "not set".
                // The `W`/`p(false)` pair around this `if` runs whether or not the row is drawn.
                if (dueDate != null && dueDate > 0L) {
                    // Overdue only while the item is not completed
                    val overdue = dueDate < System.currentTimeMillis() && item.status != ItemStatus.COMPLETED
                    val dueIcon = M.c_2.s()
                    val dueText = format.format(Date(dueDate))
                    composer.W(1748172038)
                    // Example: `dueDate` = 1000 and now = 2000 with status `ACTIVE` gives
                    // `overdue` = true and `ColorTokens.darkOnSurface`. The same dates with status
                    // `COMPLETED`, or a due date still in the future, fall back to the 0.6-alpha
                    // theme colour used by the other rows.
                    val dueColor = if (overdue) ColorTokens.darkOnSurface else k0.t_2.c(0.6f, (composer.k(colorSchemeLocal) as O.o0_2).s)
                    composer.p(false)
                    ScreenHost.InfoRow(dueIcon, "\u622a\u6b62", dueText, dueColor, composer, 48)
                }
                composer.p(false)
                composer.W(1748177366)
                val completedAt = item.completedAt
                // Like the due date, the completion row is skipped when `completedAt` is null or
                // not greater than zero. When shown, it uses the fixed `ColorTokens.darkPrimary`
                // colour instead of a theme colour.
                if (completedAt != null && completedAt > 0L) {
                    val completedIcon = M.a_2.g()
                    val completedText = format.format(Date(completedAt))
                    ScreenHost.InfoRow(completedIcon, "\u5b8c\u6210", completedText, ColorTokens.darkPrimary, composer, 3120)
                }
                composer.p(false)
                // Cached "Rounded.Update" icon, built on first use
                var updateIcon: q0.f_2? = M.a_2.B
                if (updateIcon == null) {
                    val builder = q0.e_2("Rounded.Update", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = q0.G_2.a
                    val fill = k0.S_2(k0.t_2.b)
                    val path = R.S0_2(2)
                    path.h(11.0f, 8.75f)
                    path.l(3.68f)
                    path.c(0.0f, 0.35f, 0.19f, 0.68f, 0.49f, 0.86f)
                    path.g(3.12f, 1.85f)
                    path.c(0.36f, 0.21f, 0.82f, 0.09f, 1.03f, -0.26f)
                    path.c(0.21f, -0.36f, 0.1f, -0.82f, -0.26f, -1.03f)
                    path.g(-2.87f, -1.71f)
                    path.l(-3.4f)
                    path.b(12.5f, 8.34f, 12.16f, 8.0f, 11.75f, 8.0f)
                    path.i(11.0f, 8.34f, 11.0f, 8.75f)
                    path.a()
                    path.h(21.0f, 9.5f)
                    path.k(4.21f)
                    path.c(0.0f, -0.45f, -0.54f, -0.67f, -0.85f, -0.35f)
                    path.g(-1.78f, 1.78f)
                    path.c(-1.81f, -1.81f, -4.39f, -2.85f, -7.21f, -2.6f)
                    path.c(-4.19f, 0.38f, -7.64f, 3.75f, -8.1f, 7.94f)
                    path.b(2.46f, 16.4f, 6.69f, 21.0f, 12.0f, 21.0f)
                    path.c(4.59f, 0.0f, 8.38f, -3.44f, 8.93f, -7.88f)
                    path.c(0.07f, -0.6f, -0.4f, -1.12f, -1.0f, -1.12f)
                    path.c(-0.5f, 0.0f, -0.92f, 0.37f, -0.98f, 0.86f)
                    path.c(-0.43f, 3.49f, -3.44f, 6.19f, -7.05f, 6.14f)
                    path.c(-3.71f, -0.05f, -6.84f, -3.18f, -6.9f, -6.9f)
                    path.b(4.94f, 8.2f, 8.11f, 5.0f, 12.0f, 5.0f)
                    path.c(1.93f, 0.0f, 3.68f, 0.79f, 4.95f, 2.05f)
                    path.g(-2.09f, 2.09f)
                    path.b(14.54f, 9.46f, 14.76f, 10.0f, 15.21f, 10.0f)
                    path.e(5.29f)
                    path.b(20.78f, 10.0f, 21.0f, 9.78f, 21.0f, 9.5f)
                    path.a()
                    q0.e_2.a(builder, path.c, 0, fill)
                    updateIcon = builder.b()
                    // Writing the built vector back to `M.a_2.B` means later recompositions skip
                    // the path building above and reuse the same icon object.
                    M.a_2.B = updateIcon
                }
                // `updatedAt` is formatted with no null or zero guard, so this row always appears.
                // A zero value would print the formatter's rendering of the epoch start.
                val updatedText = format.format(Date(item.updatedAt))
                ScreenHost.InfoRow(updateIcon, "\u66f4\u65b0", updatedText, k0.t_2.c(0.6f, (composer.k(colorSchemeLocal) as O.o0_2).s), composer, 48)
                composer.W(1748199879)
                // Any `repeatType` other than the exact string "none" shows the repeat row, and
                // possibly the history. `RepeatFormat.describeRepeat` turns the type, interval and
                // day list into the displayed text.
                if (item.repeatType != "none") {
                    val repeatIcon = M.c_2.r()
                    val gson: Gson = RepeatFormat.gson
                    ScreenHost.InfoRow(
                        repeatIcon, "\u91cd\u590d",
                        RepeatFormat.describeRepeat(item.repeatType, item.repeatInterval, item.repeatDays),
                        k0.t_2.c(0.7f, (composer.k(colorSchemeLocal) as O.o0_2).a), composer, 48
                    )
                    val completions = item.completions
                    composer.W(1748209977)
                    val changed = composer.f(completions)
                    var pending = composer.L()
                    // Re-parse the completion history only when it changed
                    if (changed || pending === R.m_2.a) {
                        // The parsed list is stored through `composer.g0`. On later passes where
                        // `composer.f(completions)` reports no change, the value read from
                        // `composer.L()` is used as the list instead of parsing again.
                        pending = RepeatFormat.parseCompletions(item.completions)
                        composer.g0(pending)
                    }
                    // The cached value is assumed to be a `List`. Its entries are later cast to
                    // `String` one by one, so `parseCompletions` must yield strings.
                    val list = pending as List<*>
                    composer.p(false)
                    // An empty completion list skips everything up to the closing
                    // `p(false)`/`p(true)` calls after the history, so no spacer, header or
                    // entries are drawn.
                    if (!list.isEmpty()) {
                        val smallGap = 4f
                        v.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(companion, smallGap))
                        val centerVertically = d0.b_2.m
                        val headerModifier = androidx.compose.foundation.layout.a_2.m(companion, 0.0f, spacing, 1)
                        val headerPolicy = v.d0_2.b(v.l_2.a, centerVertically, composer, 48)
                        val headerKeyHash = composer.P
                        val headerLocals = composer.m()
                        val headerNodeModifier = d0.a_2.d(composer, headerModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.j0()
                        }
                        R.e_2.R(composer, headerPolicy, setMeasurePolicy)
                        R.e_2.R(composer, headerLocals, setLocals)
                        if (composer.O || composer.L() != headerKeyHash) {
                            R0.r_2.r(headerKeyHash, composer, headerKeyHash, setKeyHash)
                        }
                        R.e_2.R(composer, headerNodeModifier, setModifier)
                        // Cached "Rounded.History" icon, built on first use
                        var historyIcon: q0.f_2? = M.c_2.l
                        if (historyIcon == null) {
                            val builder = q0.e_2("Rounded.History", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fillType = q0.G_2.a
                            val fill = k0.S_2(k0.t_2.b)
                            val path = B1.I_2.i(13.26f, 3.0f)
                            path.b(8.17f, 2.86f, 4.0f, 6.95f, 4.0f, 12.0f)
                            path.f(2.21f, 12.0f)
                            path.c(-0.45f, 0.0f, -0.67f, 0.54f, -0.35f, 0.85f)
                            path.g(2.79f, 2.8f)
                            path.c(0.2f, 0.2f, 0.51f, 0.2f, 0.71f, 0.0f)
                            path.g(2.79f, -2.8f)
                            path.c(0.31f, -0.31f, 0.09f, -0.85f, -0.36f, -0.85f)
                            path.f(6.0f, 12.0f)
                            path.c(0.0f, -3.9f, 3.18f, -7.05f, 7.1f, -7.0f)
                            path.c(3.72f, 0.05f, 6.85f, 3.18f, 6.9f, 6.9f)
                            path.c(0.05f, 3.91f, -3.1f, 7.1f, -7.0f, 7.1f)
                            path.c(-1.61f, 0.0f, -3.1f, -0.55f, -4.28f, -1.48f)
                            path.c(-0.4f, -0.31f, -0.96f, -0.28f, -1.32f, 0.08f)
                            path.c(-0.42f, 0.42f, -0.39f, 1.13f, 0.08f, 1.49f)
                            path.b(9.0f, 20.29f, 10.91f, 21.0f, 13.0f, 21.0f)
                            path.c(5.05f, 0.0f, 9.14f, -4.17f, 9.0f, -9.26f)
                            path.c(-0.13f, -4.69f, -4.05f, -8.61f, -8.74f, -8.74f)
                            path.a()
                            path.h(12.75f, 8.0f)
                            path.c(-0.41f, 0.0f, -0.75f, 0.34f, -0.75f, 0.75f)
                            path.l(3.68f)
                            path.c(0.0f, 0.35f, 0.19f, 0.68f, 0.49f, 0.86f)
                            path.g(3.12f, 1.85f)
                            path.c(0.36f, 0.21f, 0.82f, 0.09f, 1.03f, -0.26f)
                            path.c(0.21f, -0.36f, 0.09f, -0.82f, -0.26f, -1.03f)
                            path.g(-2.88f, -1.71f)
                            path.l(-3.4f)
                            path.c(0.0f, -0.4f, -0.34f, -0.74f, -0.75f, -0.74f)
                            path.a()
                            q0.e_2.a(builder, path.c, 0, fill)
                            historyIcon = builder.b()
                            M.c_2.l = historyIcon
                        }
                        val completedColor = ColorTokens.darkPrimary
                        val headerIconColor = k0.t_2.c(0.7f, completedColor)
                        O.M1_2.a(
                            historyIcon, "\u5b8c\u6210\u8bb0\u5f55", androidx.compose.foundation.layout.c_2.p(companion, 13f),
                            headerIconColor, composer, 3504, 0
                        )
                        v.e_2.b(composer, androidx.compose.foundation.layout.c_2.t(companion, dividerPadding))
                        // The header embeds the full count, not just the ten shown. For example,
                        // 14 stored completions puts 14 into the header text while only ten rows
                        // follow.
                        val headerText = "\u5b8c\u6210\u8bb0\u5f55 (${list.size}\u6b21)"
                        val headerStyle = L0.M_2.a(
                            (composer.k(S4.a) as R4).o, 0L, R1.u_2.C(12), null, null, null, 0L, null, 0,
                            0L, null, null, 16777213
                        )
                        l4.b(
                            headerText, null, k0.t_2.c(0.7f, completedColor), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, headerStyle, composer, 384, 0, 65530
                        )
                        composer.p(true)
                        // Newest ten completions first
                        val recent = list.takeLast(10)
                        val newestFirst = d3.p_2.x1(recent)
                        val entriesModifier = androidx.compose.foundation.layout.a_2.o(
                            androidx.compose.foundation.layout.c_2.f(companion, 1.0f), 19f, spacing, 0.0f, 0.0f, 12
                        )
                        val entriesPolicy = v.u_2.a(v.l_2.h(1f), horizontalAlignment, composer, 6)
                        val entriesKeyHash = composer.P
                        val entriesLocals = composer.m()
                        val entriesNodeModifier = d0.a_2.d(composer, entriesModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.j0()
                        }
                        R.e_2.R(composer, entriesPolicy, setMeasurePolicy)
                        R.e_2.R(composer, entriesLocals, setLocals)
                        val entriesSetKeyHash = C0.j_2.g
                        if (composer.O || composer.L() != entriesKeyHash) {
                            R0.r_2.r(entriesKeyHash, composer, entriesKeyHash, entriesSetKeyHash)
                        }
                        R.e_2.R(composer, entriesNodeModifier, C0.j_2.d)
                        composer.W(137245381)
                        // Each entry builds its own row node: a check mark in 0.5-alpha primary
                        // colour, a 4-unit gap, then the entry string at 11 sp. Each row node is
                        // closed by its own `p(true)` before the next entry begins.
                        for (entry in newestFirst) {
                            val entryText = entry as String
                            val rowPolicy = v.d0_2.b(v.l_2.a, centerVertically, composer, 48)
                            val rowKeyHash = composer.P
                            val rowLocals = composer.m()
                            val rowNodeModifier = d0.a_2.d(composer, companion)
                            val rowFactory = C0.j_2.b
                            composer.a0()
                            if (composer.O) {
                                composer.l(rowFactory)
                            } else {
                                composer.j0()
                            }
                            R.e_2.R(composer, rowPolicy, C0.j_2.f)
                            R.e_2.R(composer, rowLocals, C0.j_2.e)
                            val rowSetKeyHash = C0.j_2.g
                            if (composer.O || composer.L() != rowKeyHash) {
                                R0.r_2.r(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                            }
                            R.e_2.R(composer, rowNodeModifier, C0.j_2.d)
                            val typographyLocal = S4.a
                            val checkStyle = (composer.k(typographyLocal) as R4).o
                            l4.b(
                                "\u2713", null, k0.t_2.c(0.5f, ColorTokens.darkPrimary), 0L, null, null, null, 0L, null, null, 0L,
                                0, false, 0, 0, null, checkStyle, composer, 390, 0, 65530
                            )
                            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.t(companion, smallGap))
                            val entryStyle = L0.M_2.a(
                                (composer.k(typographyLocal) as R4).o, 0L, R1.u_2.C(11), null, null, null, 0L, null,
                                0, 0L, null, null, 16777213
                            )
                            l4.b(
                                entryText, null, k0.t_2.c(0.5f, (composer.k(O.q0_2.a) as O.o0_2).s), 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, entryStyle, composer, 0, 0, 65530
                            )
                            composer.p(true)
                        }
                        composer.p(false)
                        composer.W(137272311)
                        // The footer appears only when more than ten completions exist, and
                        // reports how many were left out. For example, 14 entries gives 14 − 10 =
                        // 4 in the text.
                        if (list.size > 10) {
                            val olderText = "\u2026 \u8fd8\u6709 ${list.size - 10} \u6761\u66f4\u65e9\u7684\u8bb0\u5f55"
                            val olderStyle = L0.M_2.a(
                                (composer.k(S4.a) as R4).o, 0L, R1.u_2.C(11), null, null, null, 0L,
                                null, 0, 0L, null, null, 16777213
                            )
                            l4.b(
                                olderText, null, k0.t_2.c(0.35f, (composer.k(O.q0_2.a) as O.o0_2).s), 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, olderStyle, composer, 0, 0, 65530
                            )
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                }
                // This `p(false)` closes the `W(1748199879)` group opened before the repeat check.
                // The final `p(true)` then closes the outer column node opened by the first
                // `a0()`.
                composer.p(false)
                composer.p(true)
                return Unit
            }
            1 -> {
                receiver as v.N_2
                val composer = composerArg as R.q_2
                val changed = (changedArg as Number).toInt()
                // `changed and 0x11` isolates two bits. For example, `changed` = 16 gives 16, and
                // if `composer.C()` is also true, only `composer.P()` runs and no tags are drawn.
                // With `changed` = 17, the result is 17, so the tags are drawn regardless of
                // `C()`.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // At most three tags, colored in turn from the captured palette
                    d3.p_2.B1((capturedSecond as FlashItem).tags, 3).forEachIndexed { i, tag ->
                        val label = "#" + (tag as String)
                        val style = L0.M_2.a(
                            (composer.k(S4.a) as R4).o, 0L, R1.u_2.C(12), null, null, null, 0L, null, 0,
                            0L, null, null, 16777213
                        )
                        // The palette is indexed with `i % list.size`, so colours repeat when
                        // there are more tags than colours. For example, a two-colour palette
                        // gives tags 0, 1 and 2 the colours 0, 1 and 0. Each colour is taken from
                        // the entry's `a` field and drawn at 0.75 alpha.
                        val list = capturedFirst as List<*>
                        l4.b(
                            label, null, k0.t_2.c(0.75f, (list[i % list.size] as k0.t_2).a), 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530
                        )
                    }
                }
                return Unit
            }
            else -> {
                receiver as v.f0_2
                val composer = composerArg as R.q_2
                val changed = (changedArg as Number).toInt()
                // Uses the same `0x11` == 16 plus `composer.C()` test as the tag branch. When it
                // holds, neither the icon nor the label is drawn on this pass.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    O.M1_2.a(M.b_2.r(), null, androidx.compose.foundation.layout.c_2.p(companion, 18f), 0L, composer, 432, 8)
                    v.e_2.b(composer, androidx.compose.foundation.layout.c_2.t(companion, 8f))
                    // `capturedFirst` must hold a Boolean value and `capturedSecond` a String
                    // value. Both are read through `.value` each time this body runs, so the label
                    // follows their current contents.
                    val syncingState = capturedFirst as R.b0_2
                    val buttonText: String
                    // There are three outcomes. When the Boolean is true and `x3.k_2.h0` (called
                    // with `false` as its third argument) accepts the captured string against the
                    // fixed marker, the first label is used. When the Boolean is true but that
                    // test fails, the second label is used. When the Boolean is false, the third
                    // label is used whatever the string holds.
                    if ((syncingState.value as Boolean) && x3.k_2.h0((capturedSecond as R.b0_2).value as String, "\u7b49\u5f85", false)) {
                        buttonText = "\u7b49\u5f85\u540c\u6b65..."
                    } else if (syncingState.value as Boolean) {
                        buttonText = "\u540c\u6b65\u4e2d..."
                    } else {
                        buttonText = "\u7acb\u5373\u540c\u6b65"
                    }
                    l4.b(
                        buttonText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                }
                return Unit
            }
        }
    }
}
