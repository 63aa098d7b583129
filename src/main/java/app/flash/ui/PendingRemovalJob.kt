package app.flash.ui

import kotlinx.coroutines.delay

/**
 * 待办待移除计时协程体：延迟 3 秒后从 pending 中移除。
 */
class PendingRemovalJob(
    private val manager: TodoManager,
    private val todoId: String
) {
    suspend fun run() {
        // Cancelling this job within 3000ms leaves the id in pending.
        delay(3000)
        manager.pending.remove(todoId)
    }
}
