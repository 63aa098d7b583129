package app.editor

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester

// After a short delay, triggers the entry for the pending id and clears the id
suspend fun clearDelayed(
    removing: SnapshotStateMap<String, FocusRequester>,
    pickingForLinkId: MutableState<String?>,
) {
    (pickingForLinkId.value ?: return).also {
        // Runs only when an id is pending. The id is cleared even if removing has no entry for it.
        delay(50)
        removing[it]?.requestFocus()
        pickingForLinkId.value = null
    }
}
