package app.flash.ui

/** A block of read-only markdown: heading, paragraph, list item, quote, image, container. */
abstract class Block
