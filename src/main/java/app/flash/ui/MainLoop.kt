package app.flash.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Keeps awaiting pointer events in the main pass forever without handling them.
internal suspend fun AwaitPointerEventScope.mainLoop(): Nothing {
    while (true) {
        // Awaiting without consuming leaves each event available to other pointer handlers.
        awaitPointerEvent(PointerEventPass.Main)
    }
}
