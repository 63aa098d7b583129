package app.notes.ui

import app.sync2.TodoViewModel
import kotlin.jvm.functions.Function10

/**
 * Arguments go to createTodo strictly by position, so this order must match createTodo's parameter
 * order.
 */
class TodoCreator(private val repository: TodoViewModel) : Function10<
        String, String, Int, Int, String?, Int, String, String, Int, String,
        Unit> {
    override fun invoke(
        p1: String,
        p2: String,
        p3: Int,
        p4: Int,
        p5: String?,
        p6: Int,
        p7: String,
        p8: String,
        p9: Int,
        p10: String
    ) {
        repository.createTodo(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10)
    }
}
