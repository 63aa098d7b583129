package app.editor

import java.util.UUID

/** 文本块：正文与其行首标记（"# "、"- "、"- [ ] "、"> " 等，普通段落为空）。 */
data class TextBlock(
    override val id: String = UUID.randomUUID().toString(),
    @JvmField val content: String = "",
    @JvmField val prefix: String = ""
) : EditableItem()
