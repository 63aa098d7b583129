/*
 * Holds a root string and its child strings as an immutable value with data-class equality and
 * copy.
 */
package app.flash.ui

data class TagGroup(
    val root: String,
    val children: List<String>
)
