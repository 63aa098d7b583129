package app.flash.ui

/** A paragraph of markdown text, shown with its inline styling. */
data class TextEntry(val text: String) : Block()
