/*
 * Wraps a single string as content, with value equality on that string.
 */
package app.editor

class TextContent(
    val text: String,
) : Content() {
    /**
     * Equality and hashCode both depend only on text, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextContent) return false
        val that: TextContent = this
        val thatTyped = other
        if (that.text != thatTyped.text) return false
        return true
    }
    override fun hashCode(): Int =
        this.text.hashCode()

    /**
     * Produces text such as Txt(text=hi).
     */
    override fun toString(): String {
        val value = "Txt(text="
        val text: String = this.text
        val value1 = ")"
        return value.plus(text).plus(value1)
    }
}
