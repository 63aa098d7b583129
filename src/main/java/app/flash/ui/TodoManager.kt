package app.flash.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// 待办管理
class TodoManager(private val scope: CoroutineScope) {
    val pending = SnapshotStateMap<String, Boolean>()
    val completed = SnapshotStateMap<String, Boolean>()
    val jobs = LinkedHashMap<String, Job>()

    fun toggleTodo(todoId: String, currentCompleted: Boolean, onToggle: (String, Boolean) -> Unit) {
        if (currentCompleted) {
            onToggle(todoId, false)
            return
        }

        // 第一次点击进入待定状态，3 秒内再次点击才真正标记完成
        if (pending.containsKey(todoId)) {
            // Cancelling the timer keeps a stale PendingRemovalJob from later removing a fresh
            // pending entry for this id.
            jobs.remove(todoId)?.cancel()
            pending.remove(todoId)
            completed[todoId] = true
            scope.launch { TodoToggleJob(onToggle, todoId, this@TodoManager).run() }
        } else {
            pending[todoId] = true
            jobs[todoId] = scope.launch { PendingRemovalJob(this@TodoManager, todoId).run() }
        }
    }
}
