/*
 * Marker value with one shared INSTANCE that prints as kotlin.Unit.
 */
package support;

public final class Unit {
    @Override
    public final String toString() {
        return "kotlin.Unit";
    }

    public static final Unit INSTANCE = new Unit();
}
