package app.editor

/** 高亮/提示块 (Callout) —— 以引用块开头，语法为 > [!type] title 或带折叠 */
data class CalloutBlock(
    override val id: String,
    val type: String,      // 如 "note", "tip", "warning"
    val title: String,     // 标题文本
    val content: String    // 正文（可多行）
) : EditableItem()
