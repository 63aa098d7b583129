/*
 * A Block variant with alt text and a source that may be null.
 */
package app.flash.ui

data class Image(val alt: String, val src: String?) : Block()
