/*
 * Forwards a check change for the item with this id to repo.toggleTodo, but only while scaleFactor
 * is false. Both flavor branches apply that same guard.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import app.sync2.TodoViewModel

/**
 * 文件作用：条目勾选状态变更的回调类。
 * 仅在非多选模式下，将条目的勾选状态变更交给 TodoViewModel 处理。
 */
class ItemSelectionHandler(
    val repo: TodoViewModel,
    val scaleFactor: MutableState<Boolean>,
    val flavor: Int
) : (String, Boolean) -> Unit {
    override fun invoke(id: String, checked: Boolean) {
        when (flavor) {
            0 -> {
                if (!scaleFactor.value) {
                    repo.toggleTodo(id, checked)
                }
            }
            else -> {
                if (!scaleFactor.value) {
                    repo.toggleTodo(id, checked)
                }
            }
        }
    }
}
