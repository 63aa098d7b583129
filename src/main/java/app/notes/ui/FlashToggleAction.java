/*
 * Turns a click into a toggle request by sending the item's id and the negation of one of its
 * flags to a two-argument callback. Kind 0 flips the pinned flag, and every other kind flips the
 * favorite flag.
 */
package app.notes.ui;

import com.ralvavo.data.model.FlashItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlashToggleAction implements Function0 {
    public final int kind;
    public final FlashItem $item;
    public final Function2 $onToggle;
    
    public FlashToggleAction(Function2 onToggle, FlashItem item, int kind) {
        this.kind = kind;
        $onToggle = onToggle;
        $item = item;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                FlashItem item = this.$item;
                String id = item.getId();
                // Example: a pinned item sends (id, false) and an unpinned one sends (id, true).
                // The flag is read when the action runs, not when it is built.
                Boolean pinned = !item.isPinned();
                $onToggle.invoke(id, pinned);
                return Unit.INSTANCE;
            }
            default: {
                FlashItem item = this.$item;
                String id = item.getId();
                Boolean favorite = !item.isFavorite();
                $onToggle.invoke(id, favorite);
                return Unit.INSTANCE;
            }
        }
    }
}
