/*
 * Counts the ACTIVE items in itemsState and passes that count, with the current AI config, title
 * text and the size of countState's list, to generateGreeting on the view model.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import ai.chat.AiConfig
import app.sync2.SettingsViewModel
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.ItemStatus

suspend fun ActiveCountJob(
    repository: SettingsViewModel,
    syncState: MutableState<AiConfig>,
    titleState: MutableState<String>,
    countState: MutableState<List<Any?>>,
    itemsState: MutableState<List<FlashItem>>,
) {
    val aiConfig = syncState.value
    val todo = titleState.value
    // Only the list's length is used; its elements are never read.
    val size = countState.value.size
    val items = itemsState.value
    var count = 0
    for (item in items) {
        if (item.status == ItemStatus.ACTIVE) count++
    }
    repository.generateGreeting(aiConfig, todo, size, count)
}
