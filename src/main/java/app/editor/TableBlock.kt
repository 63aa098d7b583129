package app.editor

import java.util.UUID

/** 表格 */
data class TableBlock(
    override val id: String = UUID.randomUUID().toString(),
    val rows: List<List<String>> = listOf(listOf("列1","列2","列3"), listOf("","",""
    ))
) : EditableItem()
