/*
 * Deferred call to one of three composables, chosen by the constructor that built the instance.
 * Each constructor stores its arguments in the shared fields and fixes variant at 0, 1 or 2.
 * invoke later casts the fields back and forwards them, with the composer and refreshed change
 * flags, to ScreenHost.actionDialog, FlashScreensKt.optionRow or FlashScreensKt.labelWithIcon.
 */
package app.editor;

import app.notes.ui.FlashScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionDialogLambda implements Function2 {

    public final int variant;
    public final long value;
    /**
     * Holds a Function1 for variants 0 and 2 but a String for variant 1, so its cast in invoke
     * depends on variant.
     */
    public final Object second;
    /**
     * Holds a Function1 for variant 0, a Function0 for variant 1 and a PathFilter for variant 2.
     */
    public final Object third;
    public final boolean flag;
    public final int changedFlags;
    /**
     * Holds a UnitBlock, a PathFilter or a String for variants 0, 1 and 2 respectively.
     */
    public final Object first;

    /**
     * variant == 0 → UnitBlock, long, Function1, Function1
     * variant == 1 → PathFilter, String, long, Function0
     * variant == 2 → String, PathFilter, long, Function1
     */
    public ActionDialogLambda(UnitBlock first, long value, Function1 second, Function1 third, boolean flag, int changedFlags) {
        this.variant = 0;
        this.first = first;
        this.value = value;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    public ActionDialogLambda(PathFilter first, String second, boolean flag, long value, Function0 third, int changedFlags) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.value = value;
        this.third = third;
        this.changedFlags = changedFlags;
    }

    public ActionDialogLambda(String first, PathFilter third, boolean flag, long value, Function1 second, int changedFlags) {
        this.variant = 2;
        this.first = first;
        this.third = third;
        this.flag = flag;
        this.value = value;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;

        switch (this.variant) {
            case 0:
                // The Integer argument is only unboxed; its value does not affect the call.
                num.intValue();
                // Bit 1 is ORed into the stored flags before ComposeNodes.updateChangedFlags, and
                // every branch repeats this step.
                int dialogFlags = ComposeNodes.updateChangedFlags(this.changedFlags | 1);
                ScreenHost.actionDialog((UnitBlock) this.first, this.value,
                        (Function1) this.second, (Function1) this.third,
                        this.flag, composer, dialogFlags);
                break;
            case 1:
                num.intValue();
                int rowFlags = ComposeNodes.updateChangedFlags(this.changedFlags | 1);

                FlashScreensKt.optionRow((PathFilter) this.first, (String) this.second,
                        this.flag, this.value, (Function0) this.third,
                        composer, rowFlags);
                break;
            // Any variant other than 0 or 1 lands here, though only variant 2 is set by a
            // constructor.
            default:
                ((Integer) obj2).getClass();
                int labelFlags = ComposeNodes.updateChangedFlags(this.changedFlags | 1);

                String label = (String) this.first;
                PathFilter filter = (PathFilter) this.third;

                long longValue = this.value;
                Function1 callback = (Function1) this.second;
                FlashScreensKt.labelWithIcon(label, filter, this.flag,
                        longValue, callback, composer, labelFlags);
                break;
        }

        return Unit.INSTANCE;
    }
}
