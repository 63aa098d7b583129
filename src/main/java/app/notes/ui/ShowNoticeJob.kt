/*
 * Shows a snackbar saying the source note is missing or deleted, and suspends until it is
 * dismissed.
 */
package app.notes.ui

import androidx.compose.material3.SnackbarHostState

/**
 * 来源笔记不存在时弹出提示。
 */
suspend fun ShowNoticeJob(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("来源笔记不存在或已删除")
}
