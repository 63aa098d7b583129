package app.notes.ui

import app.sync2.TodoViewModel as FlashViewModel

class NoteActionHandler(
    private val editor: FlashViewModel,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        // Kind 0 reads the arguments as (parentId, content) and adds a child item. Any other kind
        // reads them as (id, isChecked). A wrong type makes the cast throw.
        when (kind) {
            0 -> {
                val parentId = p1 as String
                val content = p2 as String
                editor.createTodo(content, parentTodoId = parentId)
            }
            else -> {
                val id = p1 as String
                val isChecked = p2 as Boolean
                editor.toggleTodo(id, isChecked)
            }
        }
    }
}
