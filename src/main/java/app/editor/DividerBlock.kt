package app.editor

import java.util.UUID

/** 分割线 */
data class DividerBlock(
    override val id: String = UUID.randomUUID().toString()
) : EditableItem()
