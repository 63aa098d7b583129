/*
 * When shouldRun is true, calls ScreenHost.moveItem on the captured list, callback and state with
 * a step of -1 for variant 0 and +1 for any other variant; with shouldRun false it does nothing.
 */
package app.editor;

import java.util.List;

import androidx.compose.runtime.MutableState;
import app.ui.ScreenHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StepMoveAction implements Function0 {
    public final int variant;
    /**
     * Checked at invoke time in both branches, so a false value makes the instance a no-op.
     */
    public final boolean shouldRun;

    public final List itemList;

    public final Function1 callback;
    public final MutableState stateHolder;

    public StepMoveAction(boolean shouldRun, List itemList, Function1 callback, MutableState stateHolder, int variant) {
        this.variant = variant;
        this.shouldRun = shouldRun;
        this.itemList = itemList;
        this.callback = callback;
        this.stateHolder = stateHolder;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            case 0:
                if (this.shouldRun) {
                    ScreenHost.moveItem(this.itemList, this.callback, this.stateHolder, -1);
                }
                return Unit.INSTANCE;
            default:
                if (this.shouldRun) {
                    ScreenHost.moveItem(this.itemList, this.callback, this.stateHolder, 1);
                }
                return Unit.INSTANCE;
        }
    }
}
