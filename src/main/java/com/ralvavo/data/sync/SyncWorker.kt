/*
 * Runs one background sync as a WorkManager coroutine worker. A mutex shared by every instance
 * lets only one run proceed at a time. Each run checks a preferences flag, gets or creates a
 * device id, and builds the repositories and the SyncEngine from it. The engine's progress
 * callback writes the phase and counts into WorkInfo progress and refreshes the foreground
 * notification. Once the lock is held, the finally block logs a one-line summary, detaches the
 * callback and releases the lock, whichever result is returned.
 */
package com.ralvavo.data.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ralvavo.R
import com.ralvavo.data.local.AppDatabase
import app.notes.NoteRepository
import app.notes.TodoRepository
import app.sync.SyncEngine
import app.sync2.SyncProgressKeys
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID

/**
 * 同步 Worker：执行同步流程。
 * 同步进度会写入 WorkInfo 的 progress Data。
 */
class SyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * The public keys and phase values are the contract for code that reads this worker's progress
     * and output Data. The mutex lives here so every worker in the process contends for the same
     * lock.
     */
    companion object {
        private const val TAG = "SyncWorker"
        private const val NOTIFICATION_ID = 2001
        const val CHANNEL_ID = "flota_sync_progress"
        const val WORK_TAG_SYNC = "flota_sync_work"
        const val WORK_NAME_PERIODIC = "flota_sync_periodic"
        const val WORK_NAME_ONCE = "flota_sync_once"
        private const val KEY_TRIGGER = "sync_trigger"
        private const val TRIGGER_PERIODIC = "periodic"
        private const val TRIGGER_MANUAL = "manual"
        /** 进度 Data 键 */
        const val KEY_PHASE = "phase"
        const val KEY_PROGRESS_DONE = "progress_done"
        const val KEY_PROGRESS_TOTAL = "progress_total"
        const val KEY_SKIPPED = "skipped"
        /** Worker 结束时间戳 */
        const val KEY_END_TIME = "worker_end_time"
        /** 同步失败错误信息 */
        const val KEY_ERROR = "error_message"
        /** 同步阶段常量 */
        const val PHASE_INITIALIZING = "initializing"
        const val PHASE_EXECUTING = "executing"
        const val PHASE_COMMITTING = "committing"
        /** 同步互斥锁：防止多个同步任务并发执行 */
        private val syncMutex = kotlinx.coroutines.sync.Mutex()
    }

    override suspend fun doWork(): Result {
        val workerStartTime = System.currentTimeMillis()
        val trigger = inputData.getString(KEY_TRIGGER) ?: "unknown"
        // These locals are written during the run so the finally block can report the final result
        // and the last progress seen.
        var resultPhase = "unknown"
        var lastProgressDone = 0
        var lastProgressTotal = 0
        var resultErrorSummary = ""

        // 互斥锁：若已有同步任务在执行则跳过本次
        if (!syncMutex.tryLock()) {
            Log.i(TAG, "已有同步任务在执行，跳过本次 Worker")
            // tryLock does not suspend, so a concurrent run returns at once. This return sits
            // before the try, so the finally block does not unlock a lock this run never took.
            return Result.success(workDataOf(KEY_SKIPPED to true))
        }
        var syncEngine: SyncEngine? = null
        return try {
            // 检查同步是否已关闭：关闭时跳过本次同步
            val prefs = applicationContext.getSharedPreferences("flota", Context.MODE_PRIVATE)
            // The default is false, so sync stays off until the flag has been stored as true.
            if (!prefs.getBoolean("sync_enabled", false)) {
                Log.i(TAG, "同步已关闭，跳过本次 Worker")
                resultPhase = "skipped_disabled"
                // A return inside the try still runs finally, so the summary is logged and the
                // lock is released. It reports sync as off, as requestSync does.
                return Result.success(workDataOf(KEY_ERROR to "同步已关闭"))
            }
            // The id is created once and saved with apply, which writes in the background. Later
            // runs read it back and pass the same value as the repositories' device id and the
            // engine's accountId.
            val deviceId = prefs.getString("device_id", null) ?: run {
                val newId = UUID.randomUUID().toString()
                prefs.edit().putString("device_id", newId).apply()
                newId
            }

            // 构建最小依赖集并初始化 Repository
            val database = AppDatabase.getInstance(applicationContext)
            val noteRepository = NoteRepository(database.noteDao(), database.changeDao(), deviceId)
            val todoRepository = TodoRepository(database.todoDao(), database.changeDao(), deviceId)

            syncEngine = SyncEngine(
                context = applicationContext,
                database = database,
                fileStore = noteRepository,
                database2 = todoRepository,
                accountId = deviceId
            )

            // 注入进度回调
            val notifManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The callback writes the captured locals, so the summary shows the last reported
            // counts. For phase executing with done 3 and total 12, the text is "同步中 (3/12)..."
            // and the progress is 0.25. Committing always reports 1, and a total of 0 reports 0
            // rather than dividing by zero.
            syncEngine.syncState = { phase, done, total ->
                lastProgressDone = done
                lastProgressTotal = total

                val phaseText = when (phase) {
                    PHASE_EXECUTING -> "同步中 ($done/$total)..."
                    PHASE_COMMITTING -> "同步收尾中..."
                    else -> "同步中..."
                }
                // 写入进度到 WorkInfo Data
                val progressData = workDataOf(
                    KEY_PHASE to phase,
                    KEY_PROGRESS_DONE to done,
                    SyncProgressKeys.STATUS to phaseText,
                    SyncProgressKeys.PROGRESS to if (phase == PHASE_COMMITTING) 1f else if (total > 0) done.toFloat() / total else 0f,
                    KEY_PROGRESS_TOTAL to total
                )
                setProgressAsync(progressData)

                // 更新前台通知
                notifManager.notify(NOTIFICATION_ID, buildNotification(phaseText).build())
            }

            // The worker is promoted to the foreground before runSync starts, so the long run has
            // its notification from the outset.
            try {
                // 声明前台服务保持运行
                setForeground(buildForegroundInfo("同步中..."))
                syncEngine.runSync()
                resultPhase = "success"

                // 成功结束 Worker，携带时间戳
                Result.success(
                    workDataOf(KEY_END_TIME to System.currentTimeMillis(), SyncProgressKeys.SUCCESS to true)
                )
            } catch (e: Exception) {
                Log.e(TAG, "同步失败", e)
                resultErrorSummary = e.localizedMessage ?: "未知错误"
                // 网络类错误触发重试，最多重试 3 次
                val isRetryable = e is UnknownHostException ||
                    e is SocketTimeoutException ||
                    e is ConnectException ||
                    (e.message?.let { it.contains("429") || it.contains("503") || it.contains("502") || it.contains("504") } == true)
                // runAttemptCount starts at 0, so a network-type error is retried on attempts 0, 1
                // and 2 and fails on attempt 3. The status-code check matches those digits
                // anywhere in the message text.
                if (isRetryable && runAttemptCount < 3) {
                    resultPhase = "retry"
                    Result.retry()
                } else {
                    resultPhase = "failure"
                    Result.failure(workDataOf(KEY_ERROR to (e.localizedMessage ?: "未知错误")))
                }
            }
        } finally {
            val durationMs = System.currentTimeMillis() - workerStartTime
            // The error text is flattened to one line and cut to 120 characters so the summary
            // stays on a single log line. An empty message logs as "-".
            val errSummary = resultErrorSummary.replace("\n", " ").take(120).ifBlank { "-" }
            Log.i(TAG, "SYNC_WORKER_SUMMARY trigger=$trigger result=$resultPhase durationMs=$durationMs attempt=$runAttemptCount progress=$lastProgressDone/$lastProgressTotal err=$errSummary")
            // 清空进度回调，避免引擎继续持有 Worker 引用
            syncEngine?.syncState = null
            // When control reaches here, this run's tryLock has succeeded, so the lock it releases
            // is its own.
            if (syncMutex.isLocked) syncMutex.unlock()
        }
    }

    /**
     * This returns the same generic notification that doWork first passes to setForeground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return buildForegroundInfo("同步中...")
    }

    private fun buildForegroundInfo(text: String): ForegroundInfo {
        ensureChannel()
        val notification = buildNotification(text).build()
        // On Q and later, the foreground service type is declared as data sync. Earlier versions
        // take no type argument.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ForegroundInfo(NOTIFICATION_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    /**
     * The notification is ongoing and silent, so the frequent progress updates posted under one id
     * replace it quietly and do not make sound.
     */
    private fun buildNotification(text: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle("Flota 同步")
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .setSilent(true)
    }

    private fun ensureChannel() {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it is missing, so repeat calls do not recreate it.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "同步进度",
                NotificationManager.IMPORTANCE_LOW
            )
            manager.createNotificationChannel(channel)
        }
    }
}
