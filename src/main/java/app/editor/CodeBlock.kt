/*
 * Editor block for a fenced code snippet, holding its body and optional language tag.
 */
package app.editor

import java.util.UUID

data class CodeBlock(
    override val id: String = UUID.randomUUID().toString(),
    val content: String = "",
    val language: String = ""   // 如 "kotlin", "java", "python", ""
) : EditableItem()
