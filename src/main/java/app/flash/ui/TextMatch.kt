package app.flash.ui

/** Where a search query shows in a text: from [start] up to [end] (exclusive). */
class TextMatch(@JvmField val start: Int, @JvmField val end: Int)
