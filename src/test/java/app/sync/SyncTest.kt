package app.sync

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
import app.notes.NoteRepository
import app.notes.TodoRepository
import app.sync2.SyncViewModel
import com.ralvavo.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * Two installs of the app (each its own database, images and "flota" prefs, swapped in and out of
 * the one Robolectric app) sync through one WebDAV server: Debian's rclone on a free local port.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * These are the plain "flota" prefs that switchTo saves and restores for each install.
     */
    private val prefs = app.getSharedPreferences("flota", Context.MODE_PRIVATE)
    /**
     * This is the directory rclone serves, so assertions can check the server's files directly.
     */
    private val davRoot: File = Files.createTempDirectory("dav").toFile()
    private val saved = File(app.cacheDir, "installs")
    /**
     * This store owns the SyncViewModel, so tearDown can clear it.
     */
    private val store = ViewModelStore()
    private lateinit var server: Process
    private lateinit var vm: SyncViewModel
    private var current = "A"

    @Before
    fun setUp() {
        stubs.device.AndroidKeyStoreStandIn.install()
        SecurePrefsHolder.cachedPrefs = null
        // Port 0 lets the OS choose a free port. The socket is closed at once so rclone can bind
        // it.
        val port = ServerSocket(0).use { it.localPort }
        // The user and password here must match the account written into the credential store
        // below.
        server = ProcessBuilder("rclone", "serve", "webdav", davRoot.path, "--addr", "127.0.0.1:$port",
            "--user", "sync-user", "--pass", "sync-pass")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        // Tries up to 200 connections, 50 ms apart (about 10 s), until the server accepts one.
        for (i in 0 until 200) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break; Thread.sleep(50) }
        // With SynchronousExecutor, work runs on the thread that lets it run. The test driver
        // decides when constraints count as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[SyncViewModel::class.java]
        // What the sync settings screen writes: address and root in "flota", the account in the VM's secure store.
        prefs.edit().putBoolean("sync_enabled", true).putString("sync_base_url", "http://127.0.0.1:$port")
            .putString("sync_root_path", "/Flota/").apply()
        // The account goes to the view model's credentialPrefs, not to the plain prefs.
        vm.credentialPrefs.edit().putString("sync_username", "sync-user").putString("sync_password", "sync-pass").apply()
    }

    @After
    fun tearDown() {
        // Clearing the store first ends the view model before WorkManager's database and the
        // server go away.
        store.clear()
        WorkManagerTestInitHelper.closeWorkDatabase()
        server.destroy()
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
        SecurePrefsHolder.cachedPrefs = null
        davRoot.deleteRecursively()
    }

    /**
     * These getters are evaluated on every use, so after a switch they return the newly opened
     * database and repositories built with the new install name.
     */
    private val db get() = AppDatabase.getInstance(app)
    private val notes get() = NoteRepository(db.noteDao(), db.changeDao(), current)
    private val todos get() = TodoRepository(db.todoDao(), db.changeDao(), current)

    /** Puts the running install's database, images and prefs aside and brings [name]'s in. */
    private fun switchTo(name: String) {
        // The database must be closed before its files are moved.
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
        // The live data is the directory that holds flota.db plus the images directory.
        val live = listOf(app.getDatabasePath("flota.db").parentFile!!, File(app.filesDir, "images"))
        val out = File(saved, current).apply { mkdirs() }
        // assertTrue stops the test if a move fails, rather than mixing two installs' data.
        live.forEach { if (it.exists()) assertTrue(it.renameTo(File(out, it.name))) }
        // Each pref is written as key, tab, value, with the value stringified.
        File(out, "prefs").writeText(prefs.all.entries.joinToString("\n") { "${it.key}\t${it.value}" })
        val into = File(saved, name)
        // renameTo returns false for anything not yet saved, so the first switch to B brings in
        // nothing and B starts empty.
        live.forEach { File(into, it.name).renameTo(it) }
        // The server address, root and enabled flag are read before clearing and written back, so
        // both installs use the same server.
        val kept = listOf("sync_enabled", "sync_base_url", "sync_root_path").associateWith { prefs.all[it] }
        val editor = prefs.edit().clear()
        kept.forEach { (k, v) -> if (v is Boolean) editor.putBoolean(k, v) else editor.putString(k, v as String) }
        File(into, "prefs").takeIf { it.exists() }?.readLines()?.map { it.split("\t", limit = 2) }
            ?.filter { it[0] !in kept }?.forEach { editor.putString(it[0], it[1]) }
        // commit writes synchronously, so the next database or sync step sees the restored prefs.
        editor.commit()
        current = name
    }

    private fun <T> waitFor(what: () -> T?): T {
        // 1500 tries of 20 ms give about 30 s plus idle time. The first non-null result is
        // returned.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The app's "sync now": SyncViewModel.requestSync, the worker run by WorkManager's test driver. */
    private fun requestSync(): WorkInfo {
        // Clearing the message first means the waits below see only what this run reports.
        vm.statusMessage.value = ""
        vm.requestSync(true, true)
        val wm = WorkManager.getInstance(app)
        // Picks the run of the unique "flota_sync_once" work that has not finished yet.
        val id = wm.getWorkInfosForUniqueWork("flota_sync_once").get().first { !it.state.isFinished }.id
        // Constraints are held until the driver marks them met, so without this call the work
        // would stay enqueued.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        return waitFor { wm.getWorkInfoById(id).get()!!.takeIf { it.state.isFinished } }
    }

    private fun syncNow() {
        assertEquals(WorkInfo.State.SUCCEEDED, requestSync().state)
        waitFor { vm.statusMessage.value.takeIf { it == "同步完成" } }
        // A completed pass ends with progress exactly 1.
        assertEquals(1f, vm.progress.value)
    }

    /** One pass of the engine as the worker builds it; returns the phases it reported. */
    private fun enginePhases(): List<String> = runBlocking {
        // The engine gets the same device id the install stored in its prefs.
        val id = prefs.getString("device_id", "")!!
        val engine = SyncEngine(app, db, notes, todos, id)
        val phases = mutableListOf<String>()
        // Only the phase name of each report is kept; the other two values are ignored.
        engine.syncState = { phase, _, _ -> phases += phase }
        engine.runSync()
        phases
    }

    @Test
    fun twoInstallsShareNotesTodosEditsAndDeletions() = runBlocking {
        File(app.filesDir, "images").mkdirs()
        File(app.filesDir, "images/pic.png").writeBytes(byteArrayOf(1, 2, 3))
        val note = notes.createNote("Shopping", "milk\n![](images/pic.png)", "")
        val todo = todos.createTodo("Call Bob", "", 1)
        syncNow()

        switchTo("B")
        val own = todos.createTodo("Water plants", "", 0) // B's row ids differ from A's from here on
        syncNow()
        assertEquals("milk\n![](images/pic.png)", notes.getBySyncId(note.syncId)!!.content)
        assertEquals("Call Bob", todos.getBySyncId(todo.syncId)!!.content)
        // The image file itself was carried over, byte for byte.
        assertEquals(listOf<Byte>(1, 2, 3), File(app.filesDir, "images/pic.png").readBytes().toList())
        Thread.sleep(1100) // the newer side wins on timestamps of whole seconds
        notes.updateNote(notes.getBySyncId(note.syncId)!!.copy(content = "milk, eggs"))
        todos.deleteTodo(todo.syncId)
        syncNow()
        // After a successful sync, no change rows are left unsynced.
        assertTrue(db.changeDao().getUnsynced().isEmpty())

        switchTo("A")
        syncNow()
        assertEquals("milk, eggs", notes.getBySyncId(note.syncId)!!.content)
        // Deletion keeps the row and sets isDeleted to 1.
        assertEquals(1, todos.getBySyncId(todo.syncId)!!.isDeleted)
        assertEquals("Water plants", todos.getBySyncId(own.syncId)!!.content)

        // A deletes the note. Holding the database's writer stops the pass at its last step,
        // where the view model shows what the running worker reports.
        notes.deleteNote(note.syncId)
        // An open transaction on the writable database blocks the worker's writes, which holds the
        // run at its finishing step.
        val writer = db.openHelper.writableDatabase
        writer.beginTransaction()
        vm.statusMessage.value = ""
        vm.requestSync(true, true)
        val id = WorkManager.getInstance(app).getWorkInfosForUniqueWork("flota_sync_once").get().first { !it.state.isFinished }.id
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        // While held, the finishing message must show with syncing still true and progress already
        // at 1.
        waitFor { vm.statusMessage.value.takeIf { it == "同步收尾中..." } }
        assertTrue(vm.syncing.value)
        assertEquals(1f, vm.progress.value)
        // Marking the transaction successful and ending it releases the worker, which then reports
        // completion.
        writer.setTransactionSuccessful()
        writer.endTransaction()
        waitFor { vm.statusMessage.value.takeIf { it == "同步完成" } }
        assertFalse(vm.syncing.value)
        // The deleted note's file is removed from the server.
        assertFalse(File(davRoot, "Flota/notes/${note.syncId}.md").exists())

        switchTo("B")
        syncNow()
        assertEquals(1, notes.getBySyncId(note.syncId)!!.isDeleted)

        // Nothing changed since: a pass on either install has no task to run.
        assertEquals(listOf("initializing", "committing"), enginePhases())
        switchTo("A")
        assertEquals(listOf("initializing", "committing"), enginePhases())
    }

    @Test
    fun startSyncSchedulesThePeriodicSyncAndCancelsItWhenSyncIsOff() {
        // Whatever unit 5 is in, the enqueued period below is 15 minutes, WorkManager's minimum
        // periodic interval.
        prefs.edit().putInt("sync_auto_interval", 5).apply()
        vm.startSync()
        val wm = WorkManager.getInstance(app)
        val periodic = wm.getWorkInfosForUniqueWork("flota_sync_periodic").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, periodic.state)
        assertEquals(15 * 60_000L, periodic.periodicityInfo!!.repeatIntervalMillis)
        prefs.edit().putBoolean("sync_enabled", false).apply()
        // With sync disabled, calling startSync again cancels the periodic work that was enqueued
        // above.
        vm.startSync()
        waitFor { wm.getWorkInfoById(periodic.id).get()!!.takeIf { it.state == WorkInfo.State.CANCELLED } }
    }

    @Test
    fun credentialsLeftInThePlainPrefsMoveToTheEncryptedStore() {
        // The old credentials are written to the plain prefs before any view model exists.
        prefs.edit().putString("sync_username", "old-user").putString("sync_password", "old-pass").commit()
        val second = ViewModelStore()
        // A second store yields a fresh SyncViewModel, separate from the one setUp made.
        val moved = ViewModelProvider(second, ViewModelProvider.AndroidViewModelFactory(app))[SyncViewModel::class.java]
        // Passes once loadSyncConfig returns the old account and the plain key is gone.
        waitFor { moved.loadSyncConfig().takeIf { it.username == "old-user" && it.password == "old-pass" && !prefs.contains("sync_username") } }
        assertFalse(prefs.contains("sync_password"))
        second.clear()
    }

    @Test
    fun aRootWithFilesButNoManifestIsNotOverwritten() = runBlocking {
        File(davRoot, "Flota").mkdirs()
        // A file under the root, with no manifest.json beside it, must survive the sync.
        File(davRoot, "Flota/other-device.md").writeText("kept")
        notes.createNote("Local", "text", "")
        val info = requestSync()
        assertEquals(WorkInfo.State.FAILED, info.state)
        // The run fails, and the status message starts with the missing-manifest text.
        waitFor { vm.statusMessage.value.takeIf { it.startsWith("远端 manifest 缺失") } }
        // Neither a manifest nor a notes directory is written.
        assertFalse(File(davRoot, "Flota/manifest.json").exists())
        assertFalse(File(davRoot, "Flota/notes").exists())
    }

    @Test
    fun aTodosFileThatCannotBeReadDeletesNoLocalTodo() = runBlocking {
        val todo = todos.createTodo("Call Bob", "", 0)
        syncNow()
        switchTo("B")
        syncNow()
        switchTo("A")
        // Waiting past a second boundary makes A's edit strictly newer on whole-second timestamps.
        Thread.sleep(1100)
        todos.updateTodo(todos.getBySyncId(todo.syncId)!!.copy(content = "Call Bob at 5"))
        syncNow()
        // Cut short, at its first length (the server keeps the size it listed).
        val file = File(davRoot, "Flota/todos.json")
        val whole = file.readBytes()
        // Keeps the first half of the bytes and pads the rest with spaces. For 101 bytes, that is
        // 50 kept and 51 spaces.
        file.writeBytes(whole.copyOf(whole.size / 2) + ByteArray(whole.size - whole.size / 2) { ' '.code.toByte() })

        switchTo("B")
        requestSync()
        assertEquals(0, todos.getBySyncId(todo.syncId)!!.isDeleted)
    }
}
