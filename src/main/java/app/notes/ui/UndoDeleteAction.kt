package app.notes.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import app.sync2.TodoViewModel
import app.sync2.removeKeysTransaction as restoreTodos
import kotlinx.coroutines.CoroutineScope

/**
 * 文件作用：删除待办后的撤销操作回调类。
 * 显示"已删除待办"提示，点击"撤销"时恢复刚删除的待办。
 */
class UndoDeleteAction(
    val undoLabel: SnackbarHostState,
    val thresholdType: TodoViewModel,
    val intensity: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val undoResult = undoLabel.showSnackbar("已删除待办", "撤销", duration = SnackbarDuration.Short)
        if (undoResult == SnackbarResult.ActionPerformed) {
            val ids = setOf(intensity)
            thresholdType.runSafely("恢复待办失败") {
                thresholdType.restoreTodos(ids)
            }
        }
    }
}
