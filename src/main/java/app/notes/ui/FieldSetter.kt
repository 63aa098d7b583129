/*
 * Serves as a one-argument callback writing into one state, with kind choosing the cast: 5, 8 and
 * 9 take a Boolean, 7 toggles a tag, and every other kind takes a String.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState

class FieldSetter(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        // An argument of the wrong type throws ClassCastException before the state changes.
        when (kind) {
            0 -> state.value = p as String
            1 -> state.value = p as String
            2 -> state.value = p as String
            3 -> state.value = p as String
            4 -> state.value = p as String
            5 -> state.value = p as Boolean
            6 -> state.value = p as String
            7 -> { // toggle a tag in the comma-separated tag list
                val tagName = p as String
                // Blank pieces are dropped, and the state must already hold a String.
                val currentTags = (state.value as String).split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
                if (tagName in currentTags) currentTags.remove(tagName) else currentTags.add(tagName)
                // Toggling b in "a, b, " gives "a, "; dropping the last tag writes "".
                state.value = if (currentTags.isEmpty()) "" else currentTags.joinToString(", ")+", "
            }
            8 -> state.value = p as Boolean
            9 -> state.value = p as Boolean
            10 -> state.value = p as String
            11 -> state.value = p as String
            12 -> state.value = p as String
            else -> state.value = p as String
        }
    }
}
