/*
 * Waits 350 ms, reports completion through onToggle, then clears the completed flag one second
 * later.
 */
package app.flash.ui

import kotlinx.coroutines.delay

/**
 * 待办切换后的协程体：延迟后回调 onToggle(true)，再延迟后从 completed 中移除。
 */
class TodoToggleJob(
    private val onToggle: (String, Boolean) -> Unit,
    private val todoId: String,
    private val manager: TodoManager
) {
    suspend fun run() {
        delay(350)
        onToggle(todoId, true)
        delay(1000)
        manager.completed.remove(todoId)
    }
}
