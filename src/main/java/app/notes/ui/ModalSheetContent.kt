/*
 * Builds the body of the note settings sheet inside one full-width column: a title and a "标签"
 * label, an input row with the tag text field, a "/" button and a tag-picker button, an animated
 * tag-suggestion block, and a row of pin and favorite chips. tagState holds the field's value and
 * is shared with the field's change handler, the "/" action and the suggestion chips, which all
 * also receive onSelectTag. imageState reaches only the picker button. Every layout node is
 * emitted with the same open, set and close sequence, and each callback object is cached in the
 * composer and rebuilt only under the conditions checked beside it.
 */
package app.notes.ui

import O.l4
import common.CallbackAdapter
import shared.StateCallbackAction
import shared.StateValueCallback

/**
 * Content of the note settings bottom sheet: tag input, tag suggestions and the pin / favorite options.
 */
class ModalSheetContent(
    @JvmField val tags: List<*>,
    @JvmField val accentColor: Long,
    @JvmField val onSelectTag: p3.e_2,
    @JvmField val tagState: R.b0_2,
    @JvmField val imageState: R.b0_2,
    @JvmField val selectedTags: List<*>,
    @JvmField val pinned: Boolean,
    @JvmField val onPin: p3.e_2,
    @JvmField val favorite: Boolean,
    @JvmField val onFavorite: p3.e_2,
) : p3.h_2 {

    /**
     * Both branches return c3.p_2.a. The UI is emitted only in the else branch, and the nodes it
     * opens are closed again before that branch ends.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as R.q_2
        val changed = (changedArg as Number).toInt()
        // Only bits 0x01 and 0x10 of changed are tested. For changed = 16 the mask gives 16, so
        // when composer.C() is true only composer.P() runs and nothing is built. For changed = 17
        // the mask gives 17, and the whole sheet is emitted.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // d0.n_2.a is the base that every modifier chain below starts from, so no two elements
            // share a chain.
            val modifier = d0.n_2.a
            val columnModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.c_2.f(modifier, 1.0f), 24f, 0.0f, 2
                ),
                0.0f, 0.0f, 0.0f, 40f, 7
            )
            val columnPolicy = v.u_2.a(v.l_2.c, d0.b_2.o, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = d0.a_2.d(composer, columnModifier)
            // The constructor and the four setters are fetched once and reused for all five nodes:
            // the column, the input row, both buttons and the options row.
            val constructor = C0.j_2.b
            // The steps run in this order for each node: open it, create it or reuse the existing
            // one, apply the measure policy, locals, hash and materialized modifier. Each opening
            // is matched later by a composer.p(true).
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            val setMeasurePolicy = C0.j_2.f
            R.e_2.R(composer, columnPolicy, setMeasurePolicy)
            val setLocals = C0.j_2.e
            R.e_2.R(composer, columnLocals, setLocals)
            val setHash = C0.j_2.g
            // The hash setter runs only on the composer.O path or when the stored value differs
            // from the hash read before the node was opened, so an unchanged hash is not written
            // again.
            if (composer.O || composer.L() != columnHash) {
                R0.r_2.r(columnHash, composer, columnHash, setHash)
            }
            val setModifier = C0.j_2.d
            R.e_2.R(composer, columnMaterialized, setModifier)

            val titleStyle = L0.M_2.a(O.X1_2.q(composer).h, 0L, 0L, Q0.k_2.h, null, null, 0L, null, 0, 0L, null, null, 16777211)
            val titleColor = O.X1_2.n(composer).q
            val largeGap = 20f
            // largeGap (20f) sits after the title here and is reused as the picker icon's size
            // argument and as the spacer after the suggestions.
            l4.b("笔记设置", androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, 0.0f, 0.0f, largeGap, 7), titleColor,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 54, 0, 65528)
            val labelStyle = O.X1_2.q(composer).n
            l4.b("标签", null, O.X1_2.n(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                labelStyle, composer, 6, 0, 65530)
            val smallGap = 6f
            // smallGap (6f) separates the label from the input row and, through the c_2.t spacers,
            // the field from each button.
            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(modifier, smallGap))

            // Tag input row
            val centerVertically = d0.b_2.m
            val rowModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.c_2.f(modifier, 1.0f))
            val rowPolicy = v.d0_2.b(v.l_2.a, centerVertically, composer, 48)
            val rowHash = composer.P
            val rowLocals = composer.m()
            val rowMaterialized = d0.a_2.d(composer, rowModifier)
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            R.e_2.R(composer, rowPolicy, setMeasurePolicy)
            R.e_2.R(composer, rowLocals, setLocals)
            if (composer.O || composer.L() != rowHash) {
                R0.r_2.r(rowHash, composer, rowHash, setHash)
            }
            R.e_2.R(composer, rowMaterialized, setModifier)
            val tagInput = tagState
            // The current field value is read from tagState on each run and cast to R0.C_2, so the
            // field mirrors the shared state.
            val tagValue = tagInput.getValue() as R0.C_2
            val weighted = androidx.compose.foundation.layout.c_2.c(v.f0_2.a(), 1.0f)
            val cornerRadius = 10f
            // cornerRadius (10f) clips the text field and both buttons alike.
            val clipped = g.a_2.r(weighted, D.e_2.a(cornerRadius))
            val fieldBackground = O.X1_2.n(composer).r
            val rectangle = k0.K.a
            val withBackground = androidx.compose.foundation.a_2.b(clipped, fieldBackground, rectangle)
            val rowGap = 12f
            val fieldModifier = androidx.compose.foundation.layout.a_2.l(withBackground, 14f, rowGap)
            val fieldStyle = L0.M_2.a(O.X1_2.q(composer).k, O.X1_2.n(composer).q, 0L, null, null, null, 0L, null, 0, 0L, null, null,
                16777214)
            val accent = accentColor
            // accent also tints the picker background at 0.1f and the picker icon, so one
            // accentColor drives all three.
            val cursorBrush = k0.S_2(accent)
            composer.W(-565886606)
            val onTagChange = onSelectTag
            val tagChangeChanged = composer.f(onTagChange)
            var valueChange = composer.L()
            val empty = R.m_2.a
            // The cached change handler is rebuilt only when composer.f reports that onSelectTag
            // changed or when nothing is stored yet (the empty sentinel). Otherwise the stored
            // instance from composer.L is reused.
            if (tagChangeChanged || valueChange === empty) {
                // The handler captures both tagState and the callback, so the field can update the
                // shared state and notify the owner.
                valueChange = StateValueCallback(tagInput, 2, onTagChange)
                composer.g0(valueChange)
            }
            val onValueChange = valueChange as p3.e_2
            composer.p(false)
            E.j_2.a(tagValue, onValueChange, fieldModifier, false, false, fieldStyle, null, null, true, 0, 0, null, null, null, cursorBrush,
                Z.d_2.c(1565292903, StateComposable(tagInput, 4), composer), composer, 100663296, 196608, 16088)

            // "/" button
            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.t(modifier, smallGap))
            val slashModifier = androidx.compose.foundation.a_2.b(g.a_2.r(androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.c_2.c(modifier,
                1.0f), 1.0f), D.e_2.a(cornerRadius)), O.X1_2.n(composer).r, rectangle)
            composer.W(-565845648)
            val slashChanged = composer.f(onTagChange)
            var slashAction = composer.L()
            if (slashChanged || slashAction === empty) {
                // Only a change in onSelectTag triggers a rebuild. A different tagState object
                // alone does not replace the stored action.
                slashAction = StateCallbackAction(1, tagInput, onTagChange)
                composer.g0(slashAction)
            }
            val onSlashClick = slashAction as p3.a_2
            composer.p(false)
            // The click handler is applied to the whole rounded box, so a tap anywhere inside it
            // runs the "/" action.
            val slashClickable = androidx.compose.foundation.a_2.f(slashModifier, false, null, onSlashClick, 7)
            val center = d0.b_2.g
            val slashPolicy = v.q_2.e(center, false)
            val slashHash = composer.P
            val slashLocals = composer.m()
            val slashMaterialized = d0.a_2.d(composer, slashClickable)
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            R.e_2.R(composer, slashPolicy, setMeasurePolicy)
            R.e_2.R(composer, slashLocals, setLocals)
            if (composer.O || composer.L() != slashHash) {
                R0.r_2.r(slashHash, composer, slashHash, setHash)
            }
            R.e_2.R(composer, slashMaterialized, setModifier)
            val slashStyle = L0.M_2.a(O.X1_2.q(composer).j, 0L, 0L, Q0.k_2.g, null, null, 0L, null, 0, 0L, null, null, 16777211)
            l4.b("/", null, O.X1_2.n(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, slashStyle, composer, 6,
                0, 65530)
            // This closes the "/" box. The input row stays open for the picker button.
            composer.p(true)

            // Tag picker button
            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.t(modifier, smallGap))
            val pickerModifier = androidx.compose.foundation.a_2.b(g.a_2.r(androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.c_2.c(modifier,
                1.0f), 1.0f), D.e_2.a(cornerRadius)), k0.t_2.c(0.1f, accent), rectangle)
            composer.W(-565812348)
            var pickerAction = composer.L()
            // Unlike the other callbacks, no change check is made here. The StateAction built from
            // the first imageState is kept until the stored slot reads as empty.
            if (pickerAction === empty) {
                pickerAction = StateAction(imageState, 26)
                composer.g0(pickerAction)
            }
            val onPickerClick = pickerAction as p3.a_2
            composer.p(false)
            val pickerClickable = androidx.compose.foundation.a_2.f(pickerModifier, false, null, onPickerClick, 7)
            val pickerPolicy = v.q_2.e(center, false)
            val pickerHash = composer.P
            val pickerLocals = composer.m()
            val pickerMaterialized = d0.a_2.d(composer, pickerClickable)
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            R.e_2.R(composer, pickerPolicy, setMeasurePolicy)
            R.e_2.R(composer, pickerLocals, setLocals)
            if (composer.O || composer.L() != pickerHash) {
                R0.r_2.r(pickerHash, composer, pickerHash, setHash)
            }
            R.e_2.R(composer, pickerMaterialized, setModifier)
            O.M1_2.a(M.b_2.s(), "选择标签", androidx.compose.foundation.layout.c_2.p(modifier, largeGap), accent, composer,
                432, 0)
            composer.p(true)
            // The first call closes the picker box and the second closes the input row.
            composer.p(true)

            // Tag suggestions, shown only when there are tags
            val currentTags = tags
            // The block is visible only while tags is non-empty. The enter transition pair is
            // built with 150 and the exit pair with 120. The chip content receives the same
            // onSelectTag and tagState as the text field, so both edit one value.
            androidx.compose.animation.a_2.c(!currentTags.isEmpty(), null,
                o.z_2.a(p.e_2.r(150, 0, null, 6), 14).a(o.z_2.b(p.e_2.r(150, 0, null, 6), 0.0f, 2)),
                o.z_2.d(p.e_2.r(120, 0, null, 6), 14).a(o.z_2.c(p.e_2.r(120, 0, null, 6), 2)), null,
                Z.d_2.c(-963063536, TagChipsContent(currentTags, selectedTags, onTagChange, tagInput, 1), composer), composer, 1600518, 18)
            v.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(modifier, largeGap))

            // Pin / favorite options row
            val optionsModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
            // rowGap (12f) sets the spacing between the chips. It was also the second padding
            // argument of the text field.
            val optionsPolicy = v.d0_2.b(v.l_2.h(rowGap), d0.b_2.l, composer, 6)
            val optionsHash = composer.P
            val optionsLocals = composer.m()
            val optionsMaterialized = d0.a_2.d(composer, optionsModifier)
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            R.e_2.R(composer, optionsPolicy, setMeasurePolicy)
            R.e_2.R(composer, optionsLocals, setLocals)
            if (composer.O || composer.L() != optionsHash) {
                R0.r_2.r(optionsHash, composer, optionsHash, setHash)
            }
            R.e_2.R(composer, optionsMaterialized, setModifier)
            val pinIcon = M.a_2.s()
            composer.W(-565770907)
            val pinCallback = onPin
            val pinChanged = composer.f(pinCallback)
            var pinAction = composer.L()
            // The pin adapter uses variant 1 and is rebuilt only when onPin changes or nothing is
            // stored yet.
            if (pinChanged || pinAction === empty) {
                pinAction = CallbackAdapter(1, pinCallback)
                composer.g0(pinAction)
            }
            val onPinChange = pinAction as p3.e_2
            composer.p(false)
            // The chip shows the pinned flag as passed in and reports toggles through onPinChange.
            // It keeps no state of its own here.
            OptionChips.optionChip("置顶", pinIcon, pinned, accent, onPinChange, composer, 54)
            val favoriteIcon = M.b_2.g()
            composer.W(-565767641)
            val favoriteCallback = onFavorite
            val favoriteChanged = composer.f(favoriteCallback)
            var favoriteAction = composer.L()
            if (favoriteChanged || favoriteAction === empty) {
                // This is the same caching rule as for pin, but with variant 2 around onFavorite.
                favoriteAction = CallbackAdapter(2, favoriteCallback)
                composer.g0(favoriteAction)
            }
            val onFavoriteChange = favoriteAction as p3.e_2
            composer.p(false)
            OptionChips.optionChip("收藏", favoriteIcon, favorite, accent, onFavoriteChange, composer, 54)
            composer.p(true)
            // The first call closes the options row and the second closes the outer column, which
            // balances every node opened above.
            composer.p(true)
        }
        return c3.p_2.a
    }
}
