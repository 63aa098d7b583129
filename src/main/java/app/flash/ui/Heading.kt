/*
 * A Block variant holding heading text with its numeric level.
 */
package app.flash.ui

data class Heading(val level: Int, val content: String) : Block()
