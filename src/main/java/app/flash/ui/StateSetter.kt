// Kind 21 stores foundation's Selection, which the library keeps internal (SelectionContainer's state).
@file:Suppress("INVISIBLE_REFERENCE")

package app.flash.ui

import androidx.compose.foundation.text.selection.Selection
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import coil.compose.AsyncImagePainter
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Callback that converts its argument according to kind and writes it into the held state; each
 * kind must be paired with a state of the matching value type, and a wrong argument type fails
 * with ClassCastException.
 */
internal class StateSetter(private val state: MutableState<*>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // The cast is unchecked, so a state of the wrong type fails only where its value is later
        // read.
        val target = state as MutableState<Any?>
        when (kind) {
            0 -> target.value = p1 as TextFieldValue
            // Stores the layout's local origin in window coordinates.
            1 -> target.value = (p1 as LayoutCoordinates).localToWindow(Offset.Zero)
            2 -> target.value = (p1 as LayoutCoordinates).boundsInWindow()
            3 -> target.value = (p1 as LayoutCoordinates).boundsInWindow()
            // True only once the image has loaded; loading, error and empty states give false.
            4 -> target.value = (p1 as AsyncImagePainter.State) is AsyncImagePainter.State.Success
            5 -> target.value = p1 as String
            6 -> target.value = p1 as String
            7 -> target.value = p1 as String
            8 -> target.value = p1 as Boolean
            9 -> target.value = p1 as TextFieldValue
            10 -> target.value = p1 as TextFieldValue
            // Builds a fresh TextFieldValue, dropping any earlier selection and composition.
            11 -> target.value = TextFieldValue(p1 as String)
            12 -> {
                // Toggles the tag in the selected set.
                val tag = p1 as String
                // The state must already hold a Set; with {a}, tag b gives {a, b} and tag a gives
                // an empty set, each a new set.
                val tags = target.value as Set<String>
                target.value = if (tag in tags) tags - tag else tags + tag
            }

            13 -> target.value = p1 as String
            14 -> target.value = p1 as String
            // Stores only the layout's pixel height, as a Float.
            15 -> target.value = (p1 as LayoutCoordinates).size.height.toFloat()
            16 -> target.value = p1 as String
            17 -> target.value = p1 as String
            18 -> target.value = p1 as Boolean
            19 -> target.value = p1 as Boolean
            20 -> target.value = p1 as String
            21 -> target.value = p1 as Selection?
            22 -> target.value = p1 as Boolean
            23 -> target.value = (p1 as LayoutCoordinates).boundsInWindow()
            else -> target.value = p1 as String
        }
    }
}
