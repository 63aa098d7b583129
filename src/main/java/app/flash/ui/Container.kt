/*
 * A Block variant carrying a type label, a title and text content.
 */
package app.flash.ui

data class Container(val type: String, val title: String, val content: String) : Block()
