package app.editor

/**
 * Base type for editor list entries; subclasses supply the id, which is also their key.
 */
sealed class EditableItem {

    abstract val id: String

    val key: String get() = id
}
