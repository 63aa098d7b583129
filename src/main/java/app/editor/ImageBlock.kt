package app.editor

import java.util.UUID

/** 图片卡片 */
data class ImageBlock(
    override val id: String = UUID.randomUUID().toString(),
    val path: String,
    val alt: String = ""
) : EditableItem()
