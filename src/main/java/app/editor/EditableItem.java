package app.editor;

/**
 * Base type for editor list entries; subclasses supply getKey.
 */
public abstract class EditableItem {

    public abstract String getKey();
}
