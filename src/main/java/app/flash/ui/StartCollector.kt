/*
 * Suspends in the endless main-pass pointer wait loop until cancelled.
 */
package app.flash.ui

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun startCollector(scope: PointerInputScope) {
    scope.awaitPointerEventScope { mainLoop() }
}
