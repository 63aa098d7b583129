package app.notes.common

import com.ralvavo.data.model.FlashItem

object StateUtils {
    /** Where an item stands on the timeline: a todo at its due time, anything else when made. */
    @JvmStatic
    fun sortKey(item: FlashItem): Long = item.dueDate ?: item.createdAt
}
