/*
 * Holds an image reference as alt text plus path, with value equality and hashing over both
 * fields.
 */
package app.editor

class ImageContent(
    /** Alt text. */
    val alt: String,
    val path: String,
) : Content() {
    /**
     * Two instances are equal only when both alt and path match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageContent) return false
        val that = other
        val otherAlt = that.alt
        if (alt != otherAlt) return false
        if (path != that.path) return false
        return true
    }
    /**
     * Computed as 31 times the alt hash plus the path hash, using the same fields as equals.
     */
    override fun hashCode(): Int =
        alt.hashCode().times(31).plus(path.hashCode())

    /**
     * Produces text such as Img(alt=cat, path=p.png), with no quoting.
     */
    override fun toString(): String {
        val value = "Img(alt="
        val text = alt
        val value1 = ", path="
        val text1 = path
        val onlyIfEnabled = ")"
        return value.plus(text).plus(value1).plus(text1).plus(onlyIfEnabled)
    }
    }
