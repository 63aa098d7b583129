package app.editor

import kotlinx.coroutines.delay

// After a short delay, triggers the entry for the pending id and clears the id
suspend fun clearDelayed(
    removing: b0.x_2<String, i0.n_2>,
    pickingForLinkId: R.b0_2<String?>,
) {
    (pickingForLinkId.value ?: return).also {
        // Runs only when an id is pending. The id is cleared even if removing has no entry for it.
        delay(50)
        removing[it]?.b()
        pickingForLinkId.value = null
    }
}
