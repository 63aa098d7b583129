package app.notes.ui

import app.notes.common.StateUtils
import com.ralvavo.data.model.FlashItem

/** Section helpers of the timeline list. */
object ListSectionContent {
    /** The time a row stands at on the timeline: a todo's due time, anything else when made. */
    fun timeOf(item: FlashItem): Long = StateUtils.sortKey(item)
}
