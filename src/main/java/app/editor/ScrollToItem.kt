package app.editor

// Convert y position to index
fun findIndexAtOffset(
    layoutInfo: w.v_2,
    items: R.b0_2<List<EditableItem>>,
    y: Float,
): Int {
    // Spans are half-open, so a y on a boundary belongs to the block starting there.
    val itemInfo =
        layoutInfo
            .h()
            .j
            .find { info ->
                y >= info.p && y < info.p + info.q
            }
    // Returns -1 when no visible block covers y or its index is past the end of items.
    return itemInfo?.a?.takeIf { it < items.value.size } ?: -1
}

suspend fun scrollToItem(
    view: w0.z_2,
    haptics: s0.a_2,
    layoutInfo: w.v_2,
    items: R.b0_2<List<EditableItem>>,
    selectedIds: R.b0_2<Set<String>>,
    updatedIds: R.b0_2<Set<String>>,
) {
    val threshold = 32 * view.b() // 32dp in pixels
    g.a_2.n(view) {
        trackSelection(
            threshold = threshold,
            haptics = haptics,
            layoutInfo = layoutInfo,
            items = items,
            selectedIds = selectedIds,
            updatedIds = updatedIds,
        )
    }
}
