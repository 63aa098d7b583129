package app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.audio.RepeatFormat
import app.notes.NoteRepository
import app.notes.TodoRepository
import app.seed.SeedLoader
import com.ralvavo.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * closeDatabase nulls INSTANCE, so the next test's getInstance does not hand back this closed
     * database.
     */
    private val db = AppDatabase.getInstance(context)

    @After
    fun closeDatabase() {
        db.close()
        AppDatabase.INSTANCE = null
    }

    @Test
    fun noteLifecycleLeavesOneChangeRowPerStep() = runBlocking {
        val repo = NoteRepository(db.noteDao(), db.changeDao(), "device-a")
        // Tags are kept as one comma-joined string, as given.
        val note = repo.createNote("Title", "body", "work,home")
        repo.updateNote(note.copy(content = "edited"))
        repo.deleteNote(note.syncId)
        // Delete is soft: the row stays with isDeleted 1 and drops out of the active list.
        assertEquals(1, repo.getBySyncId(note.syncId)!!.isDeleted)
        assertTrue(repo.getAllActiveList().isEmpty())
        repo.restoreNote(note.syncId)

        val stored = repo.getBySyncId(note.syncId)!!
        assertEquals("edited", stored.content)
        assertEquals("work,home", stored.tags)
        assertEquals(0, stored.isDeleted)
        assertNull(stored.deletedAt)
        val changes = db.changeDao().getUnsynced().filter { it.entityId == note.syncId }
        // Restore is recorded as an update, not as an operation of its own, and each of the four
        // steps leaves exactly one row.
        assertEquals(listOf("create", "update", "delete", "update"), changes.map { it.operation })
        assertTrue(changes.all { it.entityType == "note" && it.deviceId == "device-a" && it.createdAt.isNotBlank() })
    }

    @Test
    fun completingAWeeklyTodoMovesItsDueDateAndRecordsToday() = runBlocking {
        val repo = TodoRepository(db.todoDao(), db.changeDao(), "device-a")
        val today = RepeatFormat.todayKey()
        val todo = repo.createTodo("Run", "sport", 1, 0, "$today 20:00:00", 1, repeatType = "weekly", repeatInterval = 1)
        repo.setTodoComplete(todo.syncId, true)

        val stored = repo.getBySyncId(todo.syncId)!!
        assertEquals(RepeatFormat.nextDueDate("$today 20:00:00", "weekly", 1, ""), stored.dueDate)
        assertEquals(listOf(today), RepeatFormat.parseCompletions(stored.completions))
        assertEquals(0, stored.isCompleted)
        // The next occurrence lies ahead, so a second press the same day changes nothing.
        repo.setTodoComplete(todo.syncId, true)
        // The whole row, completions included, is unchanged, and there is still only one update
        // row, so the second press wrote nothing.
        assertEquals(stored, repo.getBySyncId(todo.syncId))
        val ops = db.changeDao().getUnsynced().filter { it.entityId == todo.syncId }.map { it.operation }
        assertEquals(listOf("create", "update"), ops)
    }

    @Test
    fun plainTodoToggles() = runBlocking {
        val repo = TodoRepository(db.todoDao(), db.changeDao(), "device-a")
        val todo = repo.createTodo("Call", "", 0)
        repo.setTodoComplete(todo.syncId, true)
        assertEquals(1, repo.getBySyncId(todo.syncId)!!.isCompleted)
        repo.setTodoComplete(todo.syncId, false)
        val stored = repo.getBySyncId(todo.syncId)!!
        assertEquals(0, stored.isCompleted)
        // Undoing completion clears completedAt as well as the flag.
        assertNull(stored.completedAt)
    }

    @Test
    fun nextDueDateFollowsEachRule() {
        // 2026-03-13 is a Friday.
        assertEquals("2026-03-16 08:00:00", RepeatFormat.nextDueDate("2026-03-13 08:00:00", "daily", 3, ""))
        // Weekly with no weekdays listed steps by whole weeks: interval 2 gives 14 days on.
        assertEquals("2026-03-27", RepeatFormat.nextDueDate("2026-03-13", "weekly", 2, ""))
        // With weekdays listed, 1 stands for Monday and 5 for Friday, so from a Friday the next
        // listed day is the Monday three days on.
        assertEquals("2026-03-16", RepeatFormat.nextDueDate("2026-03-13", "weekly", 1, "1,5"))
        // Interval 2 skips a week, so the Monday lands 10 days on instead of 3.
        assertEquals("2026-03-23", RepeatFormat.nextDueDate("2026-03-13", "weekly", 2, "1,5"))
        // The listed days need not be sorted: from a Monday, 3 gives the Wednesday two days on.
        assertEquals("2026-03-18", RepeatFormat.nextDueDate("2026-03-16", "weekly", 1, "3,1"))
        // Month steps clamp to the target month's last day: the 31st, three months on, becomes the
        // 30th.
        assertEquals("2026-04-30", RepeatFormat.nextDueDate("2026-01-31", "monthly", 3, ""))
        assertEquals("2027-03-13", RepeatFormat.nextDueDate("2026-03-13", "yearly", 1, ""))
        // A repeat type of none and a due date that doesn't parse both give null.
        assertNull(RepeatFormat.nextDueDate("2026-03-13", "none", 1, ""))
        assertNull(RepeatFormat.nextDueDate("soon", "daily", 1, ""))
    }

    @Test
    fun firstRunSeedGoesInOnce() = runBlocking {
        SeedLoader.seedInitialContent(context)
        val notes = db.noteDao().getAllIncludingDeleted()
        val todos = db.todoDao().getAllIncludingDeleted()
        assertEquals(8, notes.size)
        assertEquals(5, todos.size)
        assertEquals(13, db.changeDao().getUnsynced().count { it.operation == "create" })
        assertEquals("2026-03-13 09:10:00", notes.first { it.syncId == "seed-note-01" }.createdAt)
        assertEquals(3, todos.count { it.parentTodoId == "seed-todo-03" })

        // A second run adds no notes and no change rows.
        SeedLoader.seedInitialContent(context)
        assertEquals(8, db.noteDao().getAllIncludingDeleted().size)
        assertEquals(13, db.changeDao().getUnsynced().size)
    }

    @Test
    fun seedStaysOutOfAnExistingLibrary() = runBlocking {
        NoteRepository(db.noteDao(), db.changeDao(), null).createNote("", "mine", "")
        SeedLoader.seedInitialContent(context)
        assertEquals(listOf("mine"), db.noteDao().getAllIncludingDeleted().map { it.content })
        // The seeded flag in the flota preferences is set even though nothing was added.
        assertTrue(context.getSharedPreferences("flota", 0).getBoolean("initial_content_seeded_v1", false))
    }
}
