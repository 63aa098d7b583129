/*
 * An immutable value that pairs a label with a first and last index.
 */
package app.flash.ui

data class DateGroup(val label: String, val firstIdx: Int, val lastIdx: Int)
