package app.flash.ui

data class AudioSource(
    val src: String
) : MarkdownBlock() {

    /**
     * Names the block Audio rather than AudioSource; only src is shown.
     */
    override fun toString(): String = "Audio(src=$src)"
}
