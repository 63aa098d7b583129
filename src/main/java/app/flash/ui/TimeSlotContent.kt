/*
 * Supplies four composable bodies selected by kind, with the generic fields cast to different
 * types in each. Kinds 0, 2 and the default each remember one click handler and pass it to an
 * O.X1_2 call with a fixed label lambda. Kind 1 builds a column holding a picker, a caption and
 * two rows of preset-time chips. Each branch first tests the low two bits of changed together with
 * C().
 */
package app.flash.ui

import O.N4
import O.Q4
import O.l4
import android.content.Context
import app.notes.ui.FlashSheetLambdas
import app.notes.ui.FlashStateLambdas
import com.ralvavo.data.model.FlashItem
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

class TimeSlotContent(
    val flashItem: Any?,
    val onSelect: Any?,
    val dateFormat: Any?,
    val onDismiss: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * This is the kind 1 form. pickerState becomes flashItem, and selectedTime is stored in the
     * dateFormat field, which kind 1 reads as a String.
     */
    constructor(pickerState: Q4, selectedTime: String, onSelect: Function1<*, *>, onDismiss: Function0<*>) :
        this(pickerState, onSelect, selectedTime, onDismiss, 1)

    /**
     * This is the kind 2 form. The item goes to flashItem, and the state holder goes to the
     * dateFormat field, which kind 2 casts to R.b0_2.
     */
    constructor(onSelect: Function1<*, *>, item: FlashItem, onDismiss: Function0<*>, state: R.b0_2<*>) :
        this(item, onSelect, state, onDismiss, 2)

    /**
     * Every field cast runs only inside the chosen branch, so a field of the wrong type fails
     * there with a ClassCastException.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? = when (kind) {
        0 -> {
            val it = composer as R.q_2
            // With changed = 2 the low bits are 2, so the body is skipped only if it.C() also
            // returns true. With changed = 0 or 3, the else path is always taken.
            if (((changed as Number).toInt() and 3) == 2 && it.C()) {
                it.P()
            } else {
                it.W(-2089140706)
                val flash = flashItem as O.w1_2
                // The checks are combined with a non-short-circuit or, so all four run every time.
                val flashChanged = it.f(flash)
                val onSelect = onSelect as Function1<*, *>
                val selectChanged = flashChanged or it.f(onSelect)
                val dateFormat = dateFormat as SimpleDateFormat
                val formatChanged = selectChanged or it.h(dateFormat)
                val onDismiss = onDismiss as Function0<*>
                val dismissChanged = formatChanged or it.f(onDismiss)
                var onClick = it.L()
                // The handler is rebuilt and stored with it.g0 when any input changed or when
                // it.L() returns the R.m_2.a marker, as on the first run. Otherwise the stored
                // handler is reused.
                if (dismissChanged || onClick === R.m_2.a) {
                    onClick = FlashItemActionHandler(flash, onDismiss, onSelect, dateFormat, 0)
                    it.g0(onClick)
                }
                val onClickAction = onClick as () -> Unit
                it.p(false)
                O.X1_2.b(onClickAction, null, false, null, null, null, null, null, null, TimeSlotLambdas.confirmLabel, it, 805306368, 510)
            }
            Unit
        }
        1 -> {
            val it = composer as R.q_2
            // The skip test is inverted here, so the layout is built unless both conditions hold.
            if (((changed as Number).toInt() and 3) != 2 || !it.C()) {
                val columnArrangement = v.l_2.h(10f)
                val modifier = d0.n_2.a
                val columnMeasure = v.u_2.a(columnArrangement, d0.b_2.o, it, 6)
                val columnHash = it.P
                val columnLocals = it.m()
                val columnModifier = d0.a_2.d(it, modifier)
                val constructor = C0.j_2.b
                // The same sequence of a0, then l or j0 depending on it.O, then the R.e_2.R calls
                // is repeated for the column and both rows. The hash is written only when it.O is
                // true or it.L() differs from it.
                it.a0()
                if (it.O) {
                    it.l(constructor)
                } else {
                    it.j0()
                }
                val setMeasure = C0.j_2.f
                R.e_2.R(it, columnMeasure, setMeasure)
                val setLocals = C0.j_2.e
                R.e_2.R(it, columnLocals, setLocals)
                val setHash = C0.j_2.g
                if (it.O || it.L() != columnHash) {
                    R0.r_2.r(columnHash, it, columnHash, setHash)
                }
                val setModifier = C0.j_2.d
                R.e_2.R(it, columnModifier, setModifier)
                N4.g(flashItem as Q4, null, null, 0, it, 0)
                l4.b("快捷时间", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, it, 6, 0, 131070)
                // Preset times, laid out in two rows.
                val spacing = 8f
                val rowArrangement = v.l_2.h(spacing)
                val verticalAlignment = d0.b_2.l
                val rowMeasure = v.d0_2.b(rowArrangement, verticalAlignment, it, 6)
                val rowHash = it.P
                val rowLocals = it.m()
                val rowModifier = d0.a_2.d(it, modifier)
                it.a0()
                if (it.O) {
                    it.l(constructor)
                } else {
                    it.j0()
                }
                R.e_2.R(it, rowMeasure, setMeasure)
                R.e_2.R(it, rowLocals, setLocals)
                if (it.O || it.L() != rowHash) {
                    R0.r_2.r(rowHash, it, rowHash, setHash)
                }
                R.e_2.R(it, rowModifier, setModifier)
                it.W(635728286)
                val empty = R.m_2.a
                val displayName = dateFormat as String
                val onClick2 = onSelect as Function1<*, *>
                val onClickCallback2 = onDismiss as Function0<*>
                // A chip is selected only when the selected time equals its text exactly. With
                // "14:00" only the third chip here is marked, and "10:30" marks none in either
                // row.
                for (value in listOf("09:00", "12:00", "14:00", "18:00")) {
                    val selected = displayName == value
                    it.W(-1408003990)
                    // Each chip checks both callbacks and its own time string. Because of this,
                    // the chips keep separate SlotClickAction instances, with mode 0 in this row
                    // and mode 1 in the second.
                    val valueChanged = it.f(onClick2) or it.f(value) or it.f(onClickCallback2)
                    var onClick = it.L()
                    if (valueChanged || onClick === empty) {
                        onClick = SlotClickAction(onClick2, value, onClickCallback2, 0)
                        it.g0(onClick)
                    }
                    val onClickAction = onClick as () -> Unit
                    it.p(false)
                    O.f0_2.b(selected, onClickAction, Z.d_2.c(34336128, SlotLabel(value, 0), it), null, false, null, null, null, null, null, null, null, it, 384, 0, 4088)
                }
                it.p(false)
                it.p(true)
                val secondRowMeasure = v.d0_2.b(v.l_2.h(spacing), verticalAlignment, it, 6)
                val secondRowHash = it.P
                val secondRowLocals = it.m()
                val secondRowModifier = d0.a_2.d(it, modifier)
                val secondConstructor = C0.j_2.b
                it.a0()
                if (it.O) {
                    it.l(secondConstructor)
                } else {
                    it.j0()
                }
                R.e_2.R(it, secondRowMeasure, C0.j_2.f)
                R.e_2.R(it, secondRowLocals, C0.j_2.e)
                val secondSetHash = C0.j_2.g
                if (it.O || it.L() != secondRowHash) {
                    R0.r_2.r(secondRowHash, it, secondRowHash, secondSetHash)
                }
                R.e_2.R(it, secondRowModifier, C0.j_2.d)
                it.W(635744318)
                for (key in listOf("20:00", "22:00")) {
                    val selected = displayName == key
                    it.W(-1407987958)
                    val keyChanged = it.f(onClick2) or it.f(key) or it.f(onClickCallback2)
                    var onClick = it.L()
                    if (keyChanged || onClick === empty) {
                        onClick = SlotClickAction(onClick2, key, onClickCallback2, 1)
                        it.g0(onClick)
                    }
                    val onClickAction = onClick as () -> Unit
                    it.p(false)
                    O.f0_2.b(selected, onClickAction, Z.d_2.c(-717023703, SlotLabel(key, 1), it), null, false, null, null, null, null, null, null, null, it, 384, 0, 4088)
                }
                it.p(false)
                it.p(true)
                // a0 runs three times in this branch, once for the column and once for each row,
                // and it.p(true) also runs three times. This last one follows the second row's, so
                // moving these calls breaks that matching.
                it.p(true)
            } else {
                it.P()
            }
            Unit
        }
        2 -> {
            val bodyText = composer as R.q_2
            if (((changed as Number).toInt() and 3) == 2 && bodyText.C()) {
                bodyText.P()
            } else {
                bodyText.W(1833208314)
                val json = onSelect as Function1<*, *>
                val jsonChanged = bodyText.f(json)
                val fontWeight = flashItem as FlashItem
                val itemChanged = jsonChanged or bodyText.h(fontWeight)
                val parts = onDismiss as Function0<*>
                val partsChanged = itemChanged or bodyText.f(parts)
                var regions = bodyText.L()
                if (partsChanged || regions === R.m_2.a) {
                    // Unlike kind 0, this uses the four-argument FlashItemActionHandler with the
                    // state holder last. The state holder is not among the checked inputs, so
                    // replacing only it keeps the remembered handler.
                    regions = FlashItemActionHandler(json, fontWeight, parts, dateFormat as R.b0_2<*>)
                    bodyText.g0(regions)
                }
                val regionsAction = regions as () -> Unit
                bodyText.p(false)
                O.X1_2.j(regionsAction, null, false, null, null, null, null, null, null, FlashSheetLambdas.dividerLambda, bodyText, 805306368, 510)
            }
            Unit
        }
        else -> {
            val container = composer as R.q_2
            if (((changed as Number).toInt() and 3) == 2 && container.C()) {
                container.P()
            } else {
                container.W(-749641316)
                val shapeSpec = flashItem as CoroutineScope
                val scopeChanged = container.h(shapeSpec)
                val url = onSelect as Context
                val contextChanged = scopeChanged or container.h(url)
                var urlHandler = container.L()
                if (contextChanged || urlHandler === R.m_2.a) {
                    // Mode 12 is passed here. Only the scope and context are checked, so new state
                    // holders alone leave the remembered handler in place.
                    urlHandler = FlashItemActionHandler(shapeSpec, dateFormat as R.b0_2<*>, onDismiss as R.b0_2<*>, url, 12)
                    container.g0(urlHandler)
                }
                val urlAction = urlHandler as () -> Unit
                container.p(false)
                O.X1_2.j(urlAction, null, false, null, null, null, null, null, null, FlashStateLambdas.actionLabel, container, 805306368, 510)
            }
            Unit
        }
    }
}
