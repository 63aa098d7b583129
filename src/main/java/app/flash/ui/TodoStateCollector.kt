/*
 * Runs a pointer-input loop that hands every gesture to a new PressGestureHandler, sharing the
 * same hover and pressed states.
 */
package app.flash.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 指针输入协程体：对每一次手势执行按压处理。
 */
class TodoStateCollector(
    private val onFinish: () -> Unit,
    private val hoverState: MutableState<Boolean>,
    private val pressedState: MutableState<Boolean>
) {
    suspend fun collect(scope: PointerInputScope) {
        scope.awaitEachGesture {
            // A fresh handler per gesture means no handler fields carry over from the previous
            // gesture.
            PressGestureHandler(onFinish, hoverState, pressedState).handle(this)
        }
    }
}
