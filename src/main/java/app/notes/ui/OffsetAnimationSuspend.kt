package app.notes.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

suspend fun PointerInputScope.offsetAnimationSuspend(
    mode: Int,
    items: List<Any>,
    widths: FloatArray,
    density: Density,
    offsetPx: FloatArray,
    onLongPress: (Any) -> Unit,
    selectedIds: MutableState<Boolean>,
) {
    // Suspends while this pointer input is active; each tap's x goes to FlashIndexHitTester.
    detectTapGestures(
        onTap = { FlashIndexHitTester(mode, items, widths, density, offsetPx, onLongPress, selectedIds).invoke(it.x) }
    )
}
