/*
 * Orders TextMatch items by ascending start offset, and equal starts compare as zero.
 */
package app.flash.ui;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.compare(((TextMatch) first).start, ((TextMatch) second).start);
    }
}
