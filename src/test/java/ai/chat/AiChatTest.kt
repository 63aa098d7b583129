package ai.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.notes.NoteRepository
import app.notes.TodoRepository
import com.ralvavo.data.local.AppDatabase
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chat.ChatServiceStandIn

@RunWith(RobolectricTestRunner::class)
class AiChatTest {
    /**
     * Started when the class is built, and JUnit builds a new instance for each test, so each test
     * gets its own service.
     */
    private val server = ChatServiceStandIn("sk-right").start()
    private val config = AiConfig(true, "openai", server.url, "sk-right", "gpt-3.5-turbo", 0.7f, 2000)

    @After
    fun tearDown() {
        server.stop()
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    @Test
    fun todosAreExtractedFromText() = runBlocking {
        // Tomorrow afternoon resolves against today, so the expected due time is LocalDate.now()
        // plus one day at 15:00. The second sentence names no time, so its due date is null and
        // its third field false.
        val todos = TodoExtractor.extractTodos("明天下午3点给妈妈打电话。买牛奶", config)
        assertEquals(listOf(
            TodoItem("给妈妈打电话", "${LocalDate.now().plusDays(1)} 15:00:00", true),
            TodoItem("买牛奶", null, false)
        ), todos)
        // a refused key or a switched-off AI gives no todos
        assertTrue(TodoExtractor.extractTodos("买牛奶", config.copy(apiKey = "sk-wrong")).isEmpty())
        assertTrue(TodoExtractor.extractTodos("买牛奶", config.copy(enabled = false)).isEmpty())
    }

    @Test
    fun untaggedNotesAndTodosGetTags() = runBlocking {
        val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext<Context>())
        val notes = NoteRepository(db.noteDao(), db.changeDao(), "device-a")
        val todos = TodoRepository(db.todoDao(), db.changeDao(), "device-a")
        val untagged = notes.createNote("Groceries", "milk and bread for the weekend shopping", "")
        val tagged = notes.createNote("Plan", "quarterly shopping plan", "work")
        val todo = todos.createTodo("Dentist appointment", "", 0)

        // Untagged items are sent for tagging. The note already tagged work keeps its tag and gets
        // no action.
        val actions = AutoTagRunner(config, notes, todos, listOf("shopping", "work")).run()

        assertEquals("shopping", notes.getBySyncId(untagged.syncId)!!.tags)
        assertEquals("work", notes.getBySyncId(tagged.syncId)!!.tags)
        assertEquals("Dentist", todos.getBySyncId(todo.syncId)!!.tags)
        assertEquals(listOf("note" to untagged.syncId, "todo" to todo.syncId), actions.map { it.itemType to it.itemId })
        assertEquals(listOf("shopping"), actions[0].addedTags)
    }

    @Test
    fun connectionTestReportsSuccessAndARefusedKey() {
        AiClient.testConnection(config)
        val refused = runCatching { AiClient.testConnection(config.copy(apiKey = "sk-wrong")) }.exceptionOrNull()
        // The message is also the assertion's text, so a failure shows what came back.
        assertTrue(refused?.message, refused?.message?.startsWith("HTTP 401: Incorrect API key") == true)
    }
}
