package app.editor

// Drag-select blocks from a press in the trailing strip; a press without dragging toggles one block
suspend fun w0.x_2.trackSelection(
    threshold: Float,
    haptics: s0.a_2,
    layoutInfo: w.v_2,
    items: R.b0_2<List<EditableItem>>,
    selectedIds: R.b0_2<Set<String>>,
    updatedIds: R.b0_2<Set<String>>,
) {
    val down = this.a(w0.h_2.Initial).a.firstOrNull() ?: return
    // Only the first pointer is tracked, and it must be pressed.
    if (!down.d) return

    // Only presses within the trailing strip of width threshold start a selection
    if (j0.c_2.f(down.c) < (this.g.y shr 32).toInt() - threshold) return

    val startFrameIndex = findIndexAtOffset(layoutInfo, items, j0.c_2.g(down.c))
    if (startFrameIndex < 0 || startFrameIndex >= items.value.size) return
    // Presses that hit no item return before down.a() is called.
    down.a()

    // Drag results are built from this snapshot. Shrinking the drag drops blocks it added earlier
    // but never removes blocks that were already selected.
    val initialIds = selectedIds.value
    // Goes from 0 to 1 once and never back, so a press that moved past the slop never toggles.
    var isDragging = 0
    var lastIndex = -1

    do {
        // Losing the pointer returns without the tap toggle below.
        val event = this.a(w0.h_2.Initial).a.firstOrNull() ?: return
        if (!event.d) break // Pointer not pressed

        val position = event.c

        // Start dragging once movement exceeds the touch slop
        if (isDragging == 0 && j0.c_2.e(j0.c_2.i(position, down.c)) > this.d().a()) {
            isDragging = 1
        }

        // Process dragging
        if (isDragging == 1) {
            event.a()
            val y = j0.c_2.g(position)
            val index = findIndexAtOffset(layoutInfo, items, y)
            if (index >= 0 && index < items.value.size) {
                // The haptic fires only when the drag crosses into another block.
                if (index != lastIndex) {
                    (haptics as s0.b_2).a(9)
                    lastIndex = index
                }
                // The range is inclusive whichever way the drag goes. For example, starting at 5
                // and dragging to 2 selects 2..5, four blocks.
                val range = minOf(startFrameIndex, index)..maxOf(startFrameIndex, index)
                val ids = range.map { items.value[it].key }
                updatedIds.value = initialIds + ids.toSet()
            }
        }
    } while (true)

    // Drag ended
    if (isDragging == 0) {
        // The toggle reads updatedIds, not selectedIds.
        val itemKey = items.value[startFrameIndex].key
        updatedIds.value =
            if (itemKey in updatedIds.value) {
                updatedIds.value - itemKey
            } else {
                updatedIds.value + itemKey
            }
        (haptics as s0.b_2).a(0)
    }
}
