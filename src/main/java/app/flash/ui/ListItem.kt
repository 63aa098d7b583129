/*
 * A Block variant for one list entry: its text, an ordered flag and a position index.
 */
package app.flash.ui

data class ListItem(val content: String, val ordered: Boolean, val index: Int) : Block()
