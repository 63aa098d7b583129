/*
 * A small click handler with two shapes. Built with a two-argument callback and a flash item, it
 * sends the item's id and the negated flag to that callback. Built with two no-argument functions,
 * it fixes actionKind at 3 and runs one of them depending on the flag.
 */
package app.notes.ui;

import com.ralvavo.data.model.FlashItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Function;
import kotlin.Unit;

public final class FlashClickAction implements Function0 {
    public final int actionKind;
    public final boolean flag;
    public final Function callback;
    public final Object target;

    public FlashClickAction(Function2 callback, FlashItem note, boolean flag, int actionKind) {
        this.actionKind = actionKind;
        this.callback = callback;
        this.target = note;
        this.flag = flag;
    }

    public FlashClickAction(Function0 callback, Function0 target, boolean flag) {
        actionKind = 3;
        this.flag = flag;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (actionKind) {
            case 0:
                {
                    String id = ((FlashItem) target).getId();
                    // Example: with flag true the callback receives false, so each click reports
                    // the opposite of the stored state.
                    Boolean value = !flag;
                    ((Function2) callback).invoke(id, value);
                    return Unit.INSTANCE;
                }
            // Cases 1 and 2 repeat case 0 exactly.
            case 1:
                {
                    String id = ((FlashItem) target).getId();
                    Boolean value = !flag;
                    ((Function2) callback).invoke(id, value);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String id = ((FlashItem) target).getId();
                    Boolean value = !flag;
                    ((Function2) callback).invoke(id, value);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function0 function;
                    // flag true runs target and false runs callback. If the first constructor was
                    // used with actionKind 3 or higher, target is a FlashItem and this cast
                    // throws.
                    if (flag) {
                        function = (Function0) target;
                    } else {
                        function = (Function0) callback;
                    }
                    function.invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
