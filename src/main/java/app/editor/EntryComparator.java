/*
 * Orders PatternMatch objects by ascending start offset; for example, a match starting at 2 sorts
 * before one starting at 5.
 */
package app.editor;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PatternMatch m1 = (PatternMatch) obj;
        PatternMatch m2 = (PatternMatch) obj2;
        int startM1 = m1.getStart();
        int startM2 = m2.getStart();
        return Integer.compare(startM1, startM2);
    }
}
