/*
 * On each call with an Offset, turns selection mode on and resets the drag offset to zero. It
 * replaces the whole selection with itemId alone, then cancels the DragHandler's current job.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class SelectionResetAction(
	private val selectedIds: MutableSet<Int>,
	private val itemId: Int,
	private val jobHolder: DragHandler,
	private val selectionMode: MutableState<Boolean>,
	private val dragOffset: MutableState<Float>
) : Function1<Offset, Unit> {

	override fun invoke(offset: Offset) {
		selectionMode.value = true
		dragOffset.value = 0.0f
		selectedIds.clear()
		selectedIds.add(itemId)
		// job may be null, in which case nothing is cancelled.
		jobHolder.job?.cancel()
	}
}
