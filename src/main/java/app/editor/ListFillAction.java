/*
 * Zero-argument action with two uses, picked by the constructor. Variant 0 builds a list from
 * count empty strings, combines it with the source list via CollectionsKt.plus and passes the
 * result to a callback. Variant 1 searches a character sequence with a regex from a start index.
 */
package app.editor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

public final class ListFillAction implements Function0 {
    public final int variant;
    /**
     * Number of empty strings for variant 0; start index of the search for variant 1.
     */
    public final int count;
    public final Object target;
    public final Object source;

    public ListFillAction(Regex target, CharSequence source, int count) {
        this.variant = 1;
        this.target = target;
        this.source = source;
        this.count = count;
    }

    public ListFillAction(int count, Function1 target, List source) {
        this.variant = 0;
        this.count = count;
        this.target = target;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int count = this.count;
                // A negative count makes the ArrayList constructor throw IllegalArgumentException;
                // zero adds no blanks.
                ArrayList blanks = new ArrayList(count);

                for (int i = 0; i < count; i++) {
                    blanks.add("");
                }

                List blankList = CollectionsKt.listOf(blanks);

                List fValue = (List) this.source;
                // plus returns a new list, so the captured source list is left unchanged.
                List combined = CollectionsKt.plus(fValue, blankList);

                Function1 callback = (Function1) this.target;
                callback.invoke(combined);
                return Unit.INSTANCE;
            default:
                CharSequence charSequenceValue = (CharSequence) this.source;
                int startIndex = this.count;
                // Returns the first match at or after startIndex, or null when there is none.
                return ((Regex) this.target).find(charSequenceValue, startIndex);
        }
    }
}
