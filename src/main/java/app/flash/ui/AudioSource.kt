/*
 * A Markdown block that carries one audio source string.
 */
package app.flash.ui

import app.flash.ui.Block as MarkdownBlock

data class AudioSource(
    val src: String
) : MarkdownBlock() {

    override fun toString(): String = "Audio(src=$src)"
}
