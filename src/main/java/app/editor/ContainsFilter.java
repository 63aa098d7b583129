/*
 * Predicate that returns true for a string absent from the captured set, and false when the set
 * contains it.
 */
package app.editor;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class ContainsFilter implements Function1 {
    public final int mode;

    public final Set excluded;

    public ContainsFilter(Set excluded, int mode) {
        this.mode = mode;
        this.excluded = excluded;
    }

    @Override
    public Object invoke(Object obj) {
        // Both modes run the same test, so mode does not affect the result.
        switch (this.mode) {
            case 0:
                return !this.excluded.contains((String) obj);
            default:
                return !this.excluded.contains((String) obj);
        }
    }
}
