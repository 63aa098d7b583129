/*
 * Data block for the Markdown model that holds a callout's type, title and body, with equality by
 * value.
 */
package app.flash.ui

import app.flash.ui.Block as MarkdownBlock

data class Callout(val type: String, val title: String, val content: String) : MarkdownBlock()
