package app.flash.ui

// 引用块
data class Blockquote(
    val content: String
) : Block()
