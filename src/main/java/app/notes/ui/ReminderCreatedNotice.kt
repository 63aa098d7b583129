/*
 * Shows a snackbar saying a reminder was created from a note, suspending until it is dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

/**
 * 提醒创建通知。
 */
class ReminderCreatedNotice(private val snackbarHostState: SnackbarHostState) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar("已从笔记创建提醒")
    }
}
