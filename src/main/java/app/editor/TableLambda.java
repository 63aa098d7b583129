/*
 * Holds all arguments of the table composable so that it can be re-invoked. invoke casts the
 * composer, refreshes both flag words and forwards the fourteen captured values by position to
 * ScreenHost.table; nothing is computed from them.
 */
package app.editor;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TableLambda implements Function2 {
    public final TextBlock segment;
    public final int index;
    public final Map fieldStates;
    public final Map entries;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final long value;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final Function1 fourthCallback;
    public final Function0 action;
    public final Function1 fifthCallback;
    /**
     * First change-flags word; bit 1 is ORed in before ComposeNodes.updateChangedFlags.
     */
    public final int mask;
    /**
     * Second change-flags word, updated without the extra bit.
     */
    public final int mask2;

    public TableLambda(TextBlock segment, int index, Map fieldStates, Map entries, boolean firstFlag, boolean secondFlag, boolean thirdFlag, long value, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, Function1 fourthCallback, Function0 action, Function1 fifthCallback, int mask, int mask2) {
        this.segment = segment;
        this.index = index;
        this.fieldStates = fieldStates;
        this.entries = entries;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.value = value;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.action = action;
        this.fifthCallback = fifthCallback;
        this.mask = mask;
        this.mask2 = mask2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is then unboxed, so it must be a non-null Integer; its value is not
        // used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i1 = ComposeNodes.updateChangedFlags(this.mask | 1);

        int i2 = ComposeNodes.updateChangedFlags(this.mask2);

        // Parameter order must match ScreenHost.table exactly. The three booleans and five
        // Function1 callbacks are indistinguishable by type, so a swap would still compile.
        ScreenHost.table(this.segment, this.index, this.fieldStates, this.entries, this.firstFlag, this.secondFlag, this.thirdFlag, this.value, this.firstCallback, this.secondCallback, this.thirdCallback, this.fourthCallback, this.action, this.fifthCallback, composer, i1, i2);
        return Unit.INSTANCE;
    }
}
