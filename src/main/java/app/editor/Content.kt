package app.editor

/** One piece of a line that mixes text and images, as MarkdownParser splits it. */
sealed class Content

/** The name MarkdownParser uses for [Content]. */
typealias ContentItem = Content
