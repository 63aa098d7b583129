/*
 * A single test follows one-off sync work queued by SyncViewModel.requestSync. While its
 * constraints are unmet, it stays ENQUEUED and the status message stays empty. Sync is then
 * switched off in the prefs before the driver lets it run, and the work must end SUCCEEDED, with
 * the "同步已关闭" message and syncing false. tearDown clears the view model store, WorkManager's test
 * database and the AppDatabase singleton.
 */
package app.sync2

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.audio.SecurePrefsHolder
import com.ralvavo.data.local.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the sync status shows for a sync that waits to run, and for one that finds sync off. */
@RunWith(RobolectricTestRunner::class)
class SyncStatusTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val store = ViewModelStore()

    @After
    fun tearDown() {
        store.clear()
        WorkManagerTestInitHelper.closeWorkDatabase()
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    @Test
    fun aQueuedSyncIsNotInterruptedAndOneThatFindsSyncOffIsNotAFailure() {
        stubs.device.AndroidKeyStoreStandIn.install()
        // Clearing the cached secure prefs makes them load afresh for this test.
        SecurePrefsHolder.cachedPrefs = null
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val prefs = app.getSharedPreferences("flota", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("sync_enabled", true).putString("sync_base_url", "http://127.0.0.1:9").apply()
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[SyncViewModel::class.java]
        vm.credentialPrefs.edit().putString("sync_username", "u").putString("sync_password", "p").apply()
        val wm = WorkManager.getInstance(app)

        vm.requestSync(true, true)
        // single() requires exactly one run queued under "flota_sync_once".
        val queued = wm.getWorkInfosForUniqueWork("flota_sync_once").get().single()
        // Twenty rounds of idling, each followed by a 20 ms sleep, give the view model time to
        // post any status. The status must stay empty.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(WorkInfo.State.ENQUEUED, queued.state)
        assertEquals("", vm.statusMessage.value)

        // Sync is switched off before the queued run starts.
        prefs.edit().putBoolean("sync_enabled", false).apply()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(queued.id)
        // This waits, with no time limit, until the work reaches a finished state.
        while (!wm.getWorkInfoById(queued.id).get()!!.state.isFinished) Thread.sleep(20)
        // Idles the main looper again so the status from the finished run reaches the view model.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(queued.id).get()!!.state)
        assertEquals("同步已关闭", vm.statusMessage.value)
        assertEquals(false, vm.syncing.value)
    }
}
