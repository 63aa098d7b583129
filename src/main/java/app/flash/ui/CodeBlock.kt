/*
 * Data block for the Markdown model that holds code text together with its lang string.
 */
package app.flash.ui

import app.flash.ui.Block as MarkdownBlock

data class CodeBlock(val content: String, val lang: String) : MarkdownBlock()
