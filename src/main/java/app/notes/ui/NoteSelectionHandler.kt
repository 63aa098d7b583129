/*
 * Writes three shared states when an item is clicked, and the mode f decides what gets written.
 * Outside mode 0, f2 is read as a Boolean.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import com.ralvavo.data.model.FlashItem

/** Item click handlers sharing three states; the meaning of each state depends on the mode. */
class NoteSelectionHandler(private val f: Int, private val f2: MutableState<Any?>, private val f3: MutableState<Any?>, private val f4: MutableState<Any?>) : (FlashItem) -> Unit {
    override fun invoke(p1: FlashItem) {
        when (f) {
            0 -> { f2.value = p1
                f3.value = true
                f4.value = null
            }
            // While f2 is false, the item goes to f4. Otherwise its id toggles in f3's set, so
            // clicking b in {a, b} gives {a}.
            1 -> { if (!(f2.value as Boolean)) {
                    f4.value = p1
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val ids = f3.value as Set<String>
                    f3.value = if (ids.contains(p1.id)) ids - p1.id else ids + p1.id
                    // Emptying the set resets f2 to false.
                    if ((f3.value as Set<*>).isEmpty()) f2.value = false
                }
            }
            else -> { if (!(f2.value as Boolean)) { f3.value = p1; f4.value = true } }
        }
    }
}
