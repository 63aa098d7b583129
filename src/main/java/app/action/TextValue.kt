/*
 * Value wrapper around one string whose equality, hash code and text form all come straight from
 * that string.
 */
package app.action

class TextValue(val value: String) {
    override fun equals(other: Any?): Boolean {
        return other is TextValue && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
