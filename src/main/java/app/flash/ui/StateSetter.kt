package app.flash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue

/**
 * One reusable callback where kind picks how the incoming value is cast and stored; a value of the
 * wrong type throws on the cast.
 */
internal class StateSetter(private val state: MutableState<*>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val target = state as MutableState<Any?>
        when (kind) {
            0 -> target.value = p1 as TextFieldValue
            1 -> target.value = (p1 as LayoutCoordinates).J(Offset.Zero)
            2 -> target.value = A0.b0_2.e(p1 as LayoutCoordinates)
            3 -> target.value = A0.b0_2.e(p1 as LayoutCoordinates)
            4 -> target.value = (p1 as g2.h_2) is g2.e_2
            5 -> target.value = p1 as String
            6 -> target.value = p1 as String
            7 -> target.value = p1 as String
            8 -> target.value = p1 as Boolean
            9 -> target.value = p1 as TextFieldValue
            10 -> target.value = p1 as TextFieldValue
            11 -> target.value = TextFieldValue(p1 as String)
            12 -> {
                // Toggles the tag in the selected set.
                val tag = p1 as String
                // The unchecked cast requires this state to already hold a Set of String.
                val tags = target.value as Set<String>
                // A new set is always stored, so the state sees a changed value, and a repeated
                // tag removes it.
                target.value = if (tag in tags) tags - tag else tags + tag
            }

            13 -> target.value = p1 as String
            14 -> target.value = p1 as String
            15 -> target.value = (p1 as LayoutCoordinates).size.height.toFloat()
            16 -> target.value = p1 as String
            17 -> target.value = p1 as String
            18 -> target.value = p1 as Boolean
            19 -> target.value = p1 as Boolean
            20 -> target.value = p1 as String
            // Only this kind accepts null; the non-null casts elsewhere throw on it.
            21 -> target.value = p1 as Selection?
            22 -> target.value = p1 as Boolean
            23 -> target.value = A0.b0_2.e(p1 as LayoutCoordinates)
            else -> target.value = p1 as String
        }
    }
}
