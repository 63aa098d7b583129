/*
 * Holds the sync settings and state for the UI and starts sync work through WorkManager.
 * loadSyncConfig assembles a SyncConfig from the plain prefs file and the separate credential
 * prefs, and requestSync checks that config and enqueues one unique one-time SyncWorker run.
 * onWorkInfo translates each WorkInfo update into the statusMessage, syncing and progress flows.
 * The pendingSync flag links the two: requestSync can set it, onWorkInfo uses it to report a
 * BLOCKED state, and each state that onWorkInfo reports clears it.
 */
package app.sync2

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ralvavo.data.sync.SyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SyncViewModel(
    application: android.app.Application
) : AndroidViewModel(application) {
    @JvmField
    val prefs = application.getSharedPreferences("flota", android.content.Context.MODE_PRIVATE)
    /**
     * Built on first access, which is normally the first loadSyncConfig call.
     */
    val credentialPrefs: SharedPreferences by lazy {
        val appContext = application.applicationContext
        app.audio.SecurePrefsHolder.get(appContext)
    }
    private val _statusMessage = MutableStateFlow("")
    val statusMessage = _statusMessage
    private val _syncing = MutableStateFlow(false)
    val syncing = _syncing.asStateFlow()
    private val _progress = MutableStateFlow(0f)
    val progress = _progress.asStateFlow()
    @Volatile
    private var pendingSync = false
    private val createdAt = System.currentTimeMillis()

    init {
        // The id is generated only when none is stored, so it stays the same across launches;
        // apply() writes it asynchronously.
        if (prefs.getString("device_id", null) == null) {
            prefs.edit().putString("device_id", java.util.UUID.randomUUID().toString()).apply()
        }
        viewModelScope.launch(Dispatchers.IO) {
            SyncCredentialMigration(this@SyncViewModel, null).invoke(this, null)
        }
        // The one-shot and the periodic work both report here; SyncStatusObserver picks which counts.
        viewModelScope.launch {
            SyncStatusObserver(this@SyncViewModel).observe()
        }
    }

    /** Mirrors one state of the sync work into the status, syncing and progress flows. */
    fun onWorkInfo(info: WorkInfo) {
        when (info.state) {
            // ENQUEUED after a run attempt is a sync that stopped and waits to retry; the
            // ENQUEUED of a new request (no attempt yet) leaves the flows as they are.
            WorkInfo.State.ENQUEUED -> {
                if (info.runAttemptCount > 0) {
                    _statusMessage.value = "同步中断"
                    _syncing.value = false
                    _progress.value = 0f
                    pendingSync = false
                }
            }
            WorkInfo.State.BLOCKED -> {
                // A request that has never run reports as queued; one that has already run reports
                // only if requestSync marked it pending, so runAttemptCount 2 with pendingSync
                // false leaves the flows unchanged.
                if (info.runAttemptCount == 0 || pendingSync) {
                    _statusMessage.value = "同步排队等待"
                    _syncing.value = false
                    _progress.value = 0f
                    pendingSync = false
                }
            }
            WorkInfo.State.RUNNING -> {
                _syncing.value = true
                // Clamped so an out-of-range report cannot break a progress bar: 1.3 shows as 1f,
                // and a missing key gives 0f.
                _progress.value = info.progress
                    .getFloat(SyncProgressKeys.PROGRESS, 0f)
                    .coerceIn(0f, 1f)
                // A missing or blank status from the worker falls back to the default running
                // text.
                _statusMessage.value = info.progress
                    .getString(SyncProgressKeys.STATUS)
                    .orEmpty()
                    .ifBlank { "同步中" }
                pendingSync = false
            }
            WorkInfo.State.SUCCEEDED -> {
                // A SUCCEEDED work state does not by itself mean the sync worked; the SUCCESS flag
                // in the output decides, and a missing flag counts as failure.
                val message = info.outputData
                    .getString(SyncProgressKeys.RESULT)
                    .orEmpty()
                val success = info.outputData
                    .getBoolean(SyncProgressKeys.SUCCESS, false)
                if (success) {
                    _statusMessage.value = message.ifBlank { "同步完成" }
                    _syncing.value = false
                    _progress.value = 1f
                    pendingSync = false
                } else {
                    _statusMessage.value = message.ifBlank { "同步失败" }
                    _syncing.value = false
                    _progress.value = 0f
                    pendingSync = false
                }
            }
            // FAILED and CANCELLED are handled the same; without a RESULT string in the output,
            // the default failure text is shown.
            WorkInfo.State.FAILED,
            WorkInfo.State.CANCELLED -> {
                val message = info.outputData
                    .getString(SyncProgressKeys.RESULT)
                    .orEmpty()
                _statusMessage.value = message.ifBlank { "同步失败" }
                _syncing.value = false
                _progress.value = 0f
                pendingSync = false
            }
            else -> {}
        }
    }

    /** Schedules the periodic sync when sync is set up, or cancels it (SyncScheduler). */
    fun startSync() {
        SyncScheduler(this).schedule()
    }

    fun loadSyncConfig(): SyncConfig {
        val baseUrl = (prefs.getString("sync_base_url", "https://dav.jianguoyun.com/dav")
            ?: "https://dav.jianguoyun.com/dav").trim()
        return SyncConfig(
            prefs.getBoolean("sync_enabled", false),
            if (baseUrl.isBlank()) "https://dav.jianguoyun.com/dav" else baseUrl.trimEnd('/'),
            normalizeRootPath(prefs.getString("sync_root_path", "/Flota/") ?: "/Flota/"),
            credentialPrefs.getString("sync_username", "") ?: "",
            credentialPrefs.getString("sync_password", "") ?: ""
        )
    }

    fun startBackgroundTask() {
        viewModelScope.launch(Dispatchers.IO) {
            SyncIntervalScheduler(this@SyncViewModel, null).invoke(this, null)
        }
    }

    /**
     * Silent callers (showMessage false) leave the flows untouched when the request is rejected.
     * Only the username is checked here, not the password.
     */
    fun requestSync(showMessage: Boolean, markPending: Boolean) {
        val config = loadSyncConfig()
        if (!config.enabled) {
            if (showMessage) {
                _syncing.value = false
                _progress.value = 0f
                _statusMessage.value = "同步已关闭"
            }
            return
        }
        if (config.username.isBlank()) {
            if (showMessage) {
                _syncing.value = false
                _progress.value = 0f
                _statusMessage.value = "同步未配置账号"
            }
            return
        }
        if (markPending) {
            // Set only after both checks pass and before enqueueing, so the BLOCKED update that
            // follows can still be reported.
            pendingSync = true
        }
        val data = workDataOf("sync_trigger" to "manual")
        // The worker waits for a connected network and runs expedited when quota allows, falling
        // back to ordinary work otherwise.
        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setInputData(data)
            .addTag("flota_sync_work")
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        // With KEEP, a request arriving while an earlier "flota_sync_once" run is still enqueued
        // or running is dropped, so repeated requests do not stack runs; once that run has
        // finished, a new one is accepted.
        WorkManager.getInstance(getApplication<Application>())
            .enqueueUniqueWork("flota_sync_once", ExistingWorkPolicy.KEEP, request)
    }

    companion object {
        // Collapses repeated slashes and makes sure the path starts and ends with a slash.
        @JvmStatic
        fun normalizeRootPath(path: String): String {
            // Example: " Flota//notes " is trimmed, then collapsed to "Flota/notes", then given
            // slashes to become "/Flota/notes/"; a blank input returns the default, and "/" stays
            // "/".
            val trimmed = path.trim()
            if (trimmed.isBlank()) {
                return "/Flota/"
            }
            var normalized = Regex("/+").replace(trimmed, "/")
            if (!normalized.startsWith("/")) {
                normalized = "/$normalized"
            }
            return if (!normalized.endsWith('/')) "$normalized/" else normalized
        }
    }
}
