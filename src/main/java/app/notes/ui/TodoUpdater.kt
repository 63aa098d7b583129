package app.notes.ui

import app.sync2.TodoViewModel
import app.sync2.updateTodo
import kotlin.jvm.functions.Function11

class TodoUpdater(private val repository: TodoViewModel) : Function11<
        String, String, String, Int, Int, String?, Int, String, String, Int, String,
        Unit> {
    override fun invoke(
        p1: String,
        p2: String,
        p3: String,
        p4: Int,
        p5: Int,
        p6: String?,
        p7: Int,
        p8: String,
        p9: String,
        p10: Int,
        p11: String
    ) {
        // Positional mapping: p1 syncId, p2 content, p3 tags, p4 priority, p5 sortOrder, p6
        // dueDate (nullable), p7 hasTime, p8 repeatType, p9 description, p10 repeatInterval, p11
        // repeatDays. Errors are reported under the given message.
        repository.runSafely(
            "更新待办失败",
        ) {
            updateTodo(
                priority = p4,
                sortOrder = p5,
                hasTime = p7,
                repeatInterval = p10,
                todoRepository = repository.repository,
                syncId = p1,
                repeatType = p8,
                content = p2,
                description = p9,
                tags = p3,
                dueDate = p6,
                repeatDays = p11
            )
        }
    }
}
