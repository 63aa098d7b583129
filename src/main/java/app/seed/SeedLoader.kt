package app.seed

import android.content.Context
import com.ralvavo.data.local.AppDatabase
import com.ralvavo.data.local.entity.ChangeEntity
import com.ralvavo.data.local.entity.NoteEntity
import com.ralvavo.data.local.entity.TodoEntity
import androidx.room.withTransaction
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object SeedLoader {

    /**
     * Must run in a coroutine. Once the flag is set, each later call costs one preference read and
     * never opens the database.
     */
    suspend fun seedInitialContent(context: Context) {
        val prefs = context.getSharedPreferences("flota", Context.MODE_PRIVATE)
        if (prefs.getBoolean("initial_content_seeded_v1", false)) {
            return
        }

        val db = AppDatabase.getDatabase(context)
        val noteDao = db.noteDao()
        val todoDao = db.todoDao()
        val changeDao = db.changeDao()

        // Any existing row, including ones the DAO returns as deleted, marks seeding as done
        // without inserting anything. This means seed rows are never added next to data the user
        // already has.
        if (noteDao.getAllIncludingDeleted().isNotEmpty() || todoDao.getAllIncludingDeleted().isNotEmpty()) {
            prefs.edit().putBoolean("initial_content_seeded_v1", true).apply()
            return
        }

        // A missing device_id preference yields null, and that null is copied into the deviceId of
        // every change entry written below.
        val deviceId = prefs.getString("device_id", null)

        // Times are local wall-clock strings in the zone DateParser reads them in, so the timeline
        // shows them at these local times on any device zone.
        val notes = listOf(
            NoteEntity(
                syncId = "seed-note-01",
                title = "",
                content = "👋 欢迎来到 Flota\n在这里，你可以像聊天一样记录想法、待办和灵感。",
                tags = "Flota/指南",
                isPinned = 1,
                createdAt = toUtcDateTime("2026-03-13 09:10"),
                updatedAt = toUtcDateTime("2026-03-13 09:10")
            ),
            NoteEntity(
                syncId = "seed-note-02",
                title = "",
                content = "💡 试试现在输入一句话，然后发送。\n记录越简单，越容易坚持。",
                tags = "Flota/指南",
                isPinned = 1,
                createdAt = toUtcDateTime("2026-03-13 09:11"),
                updatedAt = toUtcDateTime("2026-03-13 09:11")
            ),

            NoteEntity(
                syncId = "seed-note-04",
                title = "",
                content = "如果记录像聊天一样简单，人会不会更愿意记录生活？",
                tags = "灵感,想法",
                createdAt = toUtcDateTime("2026-03-10 23:18"),
                updatedAt = toUtcDateTime("2026-03-10 23:18")
            ),
            NoteEntity(
                syncId = "seed-note-05",
                title = "",
                content = "💡 当前版本AI功能、语音转文字功能以及云服务功能均使用API实现，需要您前往对应网站获取相关信息填入设置中。",
                tags = "Flota/指南",
                createdAt = toUtcDateTime("2026-03-14 23:40"),
                updatedAt = toUtcDateTime("2026-03-14 23:40")
            ),
            NoteEntity(
                syncId = "seed-note-07",
                title = "",
                content = "跑完步记得拉伸，不然第二天腿会炸。",
                tags = "生活",
                createdAt = toUtcDateTime("2026-03-07 21:55"),
                updatedAt = toUtcDateTime("2026-03-07 21:55")
            ),
            NoteEntity(
                syncId = "seed-note-08",
                title = "",
                content = "这个仓库不错，晚点看看！\n<https://repo.example/example-owner/example-repo>",
                tags = "阅读/收藏",
                createdAt = toUtcDateTime("2026-03-03 22:14"),
                updatedAt = toUtcDateTime("2026-03-03 22:14")
            ),

            NoteEntity(
                syncId = "seed-note-10",
                title = "",
                content = "如果你有任何想法或建议，欢迎[点击反馈](https://feedback.example/survey/)，或者在 [GitHub](https://repo.example/example-owner/example-repo)上提issue！（电脑版全版本都已开源！）",
                tags = "Flota/反馈",
                isPinned = 1,
                createdAt = toUtcDateTime("2026-03-14 23:40"),
                updatedAt = toUtcDateTime("2026-03-14 23:40")
            ),
            NoteEntity(
                syncId = "seed-note-11",
                title = "",
                content = "试着拖动左边的日期刻度",
                tags = "Flota/指南",
                createdAt = toUtcDateTime("2026-02-20 20:12"),
                updatedAt = toUtcDateTime("2026-02-20 20:12")
            )
        )

        val todos = listOf(
            TodoEntity(
                syncId = "seed-todo-03",
                content = "所有记录都会进入时间轴。想法、待办、链接和灵感会按照时间自然流动，像一条持续更新的记录流。",
                tags = "Flota",
                createdAt = toUtcDateTime("2026-03-12 21:04"),
                updatedAt = toUtcDateTime("2026-03-12 21:04")
            ),
            TodoEntity(
                syncId = "seed-todo-03-1",
                content = "点击笔记会打开预览窗格，点击编辑进入块式编辑器",
                tags = "Flota",
                parentTodoId = "seed-todo-03",
                createdAt = toUtcDateTime("2026-03-12 21:05"),
                updatedAt = toUtcDateTime("2026-03-12 21:05")
            ),
            TodoEntity(
                syncId = "seed-todo-03-2",
                content = "双击完成待办，单击完成子任务",
                tags = "Flota",
                parentTodoId = "seed-todo-03",
                createdAt = toUtcDateTime("2026-03-12 21:06"),
                updatedAt = toUtcDateTime("2026-03-12 21:06")
            ),
            TodoEntity(
                syncId = "seed-todo-03-3",
                content = "左右滑动可以切换视图模式，长按进入多选",
                tags = "Flota",
                parentTodoId = "seed-todo-03",
                createdAt = toUtcDateTime("2026-03-12 21:07"),
                updatedAt = toUtcDateTime("2026-03-12 21:07")
            ),
            TodoEntity(
                syncId = "seed-todo-06",
                content = "晚上跑步 5km",
                tags = "生活",
                dueDate = toUtcDateTime("2026-03-07 20:00"),
                hasTime = 1,
                createdAt = toUtcDateTime("2026-03-07 18:20"),
                updatedAt = toUtcDateTime("2026-03-07 18:20")
            )
        )

        // Insert the seed rows and their change-log entries in one database transaction
        db.withTransaction {
            // If any insert here throws, the transaction rolls back every seed row and change
            // entry, and the flag below stays unset. The next call then finds empty tables and
            // starts over.
            notes.forEach { noteDao.insert(it) }
            todos.forEach { todoDao.insert(it) }

            // One "create" change per seeded row, with its createdAt equal to the row's createdAt and synced =
            // 0, so every seed row counts as not yet synced.
            val changes = notes.map { note ->
                ChangeEntity(
                    entityType = "note",
                    entityId = note.syncId,
                    operation = "create",
                    deviceId = deviceId,
                    createdAt = note.createdAt,
                    synced = 0
                )
            } + todos.map { todo ->
                ChangeEntity(
                    entityType = "todo",
                    entityId = todo.syncId,
                    operation = "create",
                    deviceId = deviceId,
                    createdAt = todo.createdAt,
                    synced = 0
                )
            }

            // Change entries refer to their rows by syncId, so no generated ids from the inserts
            // above are needed.
            changes.forEach { changeDao.insert(it) }
        }

        // A crash between the commit and this write leaves the flag unset. The next call then sees
        // rows in the tables, sets the flag at the early check and inserts nothing twice.
        prefs.edit().putBoolean("initial_content_seeded_v1", true).apply()
    }

    @JvmStatic
    fun toUtcDateTime(localDateTime: String): String {
        // Parsed and written in the device's default zone, as DateParser reads it back:
        // "2026-03-13 09:10" becomes "2026-03-13 09:10:00".
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply {
            // Both formatters use the same default zone, so parsing and formatting cancel out and
            // only the seconds field is added. New formatters are built on each call, so no
            // SimpleDateFormat instance, which has no internal locking, is shared between threads.
            timeZone = TimeZone.getDefault()
        }
        val output = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
        // parse throws ParseException for text that does not match the pattern. The formatter is
        // lenient by default, so an out-of-range field such as minute 61 rolls over into the next
        // hour instead of failing.
        val date = requireNotNull(input.parse(localDateTime))
        return output.format(date)
    }
}
