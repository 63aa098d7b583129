/*
 * Records tags added to one item; timestamp defaults to construction time.
 */
package ai.chat

data class TagAction(
    val itemType: String,
    val itemId: String,
    val itemTitle: String?,
    val addedTags: List<String>,
    val timestamp: Long = System.currentTimeMillis()
)
