/*
 * Zero-argument action that hands the captured audio block to the captured callback and returns
 * Unit.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final AudioBlock block;

    public ActionInvoker(Function1 callback, AudioBlock block, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        // All three branches make the same call, so variant does not change the outcome.
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.block);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.block);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.block);
                return Unit.INSTANCE;
        }
    }
}
