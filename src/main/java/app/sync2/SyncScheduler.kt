/*
 * Turns the stored sync settings into WorkManager scheduling. If sync is disabled or the username
 * is blank, the work is cancelled; otherwise a periodic job is scheduled.
 */
package app.sync2

import android.app.Application
import app.sync.cancelSyncWork
import app.sync.schedulePeriodicSync

/** 读配置并调度/取消 WorkManager 同步任务 */
class SyncScheduler(private val owner: SyncViewModel) {

    fun schedule() {
        val config = owner.loadSyncConfig()
        if (!config.enabled || config.username.isBlank()) {
            cancelSyncWork(owner.getApplication<Application>())
            return
        }
        // 清除「同步已关闭」残留状态
        if (owner.statusMessage.value == "同步已关闭") owner.statusMessage.value = ""
        // A stored value below 15, such as 5, becomes 15, while 30 stays 30.
        val interval = owner.prefs.getInt("sync_auto_interval", 15).let { v ->
            if (v >= 15) v else 15 // 约束：至少 15 分钟
        }
        schedulePeriodicSync(owner.getApplication<Application>(), interval)
    }
}
