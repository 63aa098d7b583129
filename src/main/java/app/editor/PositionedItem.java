/*
 * Base type for items that report an integer position through getPosition.
 */
package app.editor;

public abstract class PositionedItem {

    public abstract int getPosition();
}
