/*
 * Builds a new selection for a repeat configuration each time it runs. It adds one number to the
 * captured id set or removes it, depending on the flag, and writes the result as sorted text. It
 * then hands the updated RepeatConfig to the callback.
 */
package app.notes.ui;

import collections.CollectionsKt;
import collections.SetsKt;
import support.Unit;
import functions.Function0;
import functions.Function1;

import java.util.Set;

public final class FlashSelectionSummary implements Function0 {
    public final RepeatConfig $spec;
    public final Set $ids;
    public final int $limit;
    public final Function1 $onSelected;
    public final boolean $isRecurring;
    
    public FlashSelectionSummary(boolean isEnabled, Set selectedIds, int limit, Function1 onSummary, RepeatConfig request) {
        $isRecurring = isEnabled;
        $ids = selectedIds;
        $limit = limit;
        $onSelected = onSummary;
        $spec = request;
    }
    
    @Override
    public final Object invoke() {
        Set ids = this.$ids;
        boolean isRecurring = this.$isRecurring;
        int limit = this.$limit;
        // Adds or removes the value, then stores the sorted set as a comma-separated string
        String joined = CollectionsKt.joinToString(CollectionsKt.sorted(isRecurring ? SetsKt.plus(ids, Integer.valueOf(limit)) : SetsKt.minus(ids, Integer.valueOf(limit))), ",",
                null, null, null, 62);
        // Example: ids {3, 1} with limit 2 and the flag true give "1,2,3". With the flag false and
        // limit 3 they give "1", and removing a number that is not present leaves the set as it
        // was.
        RepeatConfig updated = RepeatConfig.withSelection($spec, 0, joined, 3);
        $onSelected.invoke(updated);
        return Unit.INSTANCE;
    }
}
