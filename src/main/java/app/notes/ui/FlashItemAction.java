/*
 * Wraps a one-argument callback and an item as a no-argument action, for use as a click handler.
 * Kind 1 passes the item's id string. Every other kind, including values outside 0 to 4, passes
 * the whole item, so the callback must accept whichever one its kind sends.
 */
package app.notes.ui;

import com.ralvavo.data.model.FlashItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FlashItemAction implements Function0 {
    public final int kind;
    public final Function1 $onFont;
    public final FlashItem $item;
    
    public FlashItemAction(Function1 callback, FlashItem item, int kind) {
        this.kind = kind;
        $onFont = callback;
        $item = item;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                $onFont.invoke($item);
                return Unit.INSTANCE;
            }
            case 1: {
                // Only this kind reads the id, so here the callback gets a String rather than the
                // item.
                String id = $item.getId();
                $onFont.invoke(id);
                return Unit.INSTANCE;
            }
            case 2: {
                $onFont.invoke($item);
                return Unit.INSTANCE;
            }
            case 3: {
                $onFont.invoke($item);
                return Unit.INSTANCE;
            }
            case 4: {
                $onFont.invoke($item);
                return Unit.INSTANCE;
            }
            default: {
                $onFont.invoke($item);
                return Unit.INSTANCE;
            }
        }
    }
}
