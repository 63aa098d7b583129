/*
 * Replays a FlashListScreen.FlashList call with the captured list, modifier, an int flag word, a
 * boolean, a set and four callbacks. Both kind branches make the same call, so kind does not
 * change the output. The constructor's first int goes to FlashList as its third argument, while
 * the second int, stored as $$dirty, becomes the changed flags.
 */
package app.notes.ui;

import support.Unit;
import functions.Function1;
import functions.Function2;
import runtime.Composer;
import runtime.ComposerFlags;
import layout.Modifier;

import java.util.List;
import java.util.Set;

public final class FlashListContent2 implements Function2 {
    public final int kind;
    public final Function1 $onExpandToggle;
    public final int $$dirty;
    public final int $$dirty1;
    public final List $items;
    public final Function1 $onTap;
    public final Set $arrangement;
    public final Function1 $onToggle;
    public final boolean $isTimeOrder;
    public final Function1 $onLongTap;
    public final Modifier $selectable;
    
    /**
     * Parameter names differ from the fields they fill: state becomes $selectable, isEnabled
     * becomes $isTimeOrder and selected becomes $arrangement, so trace values by position.
     */
    public FlashListContent2(List items, Modifier state, int flags, boolean isEnabled, Set selected, Function1 onExpandToggle, Function1 onTap, Function1 onToggle, Function1 onLongTap, int flags2, int kind) {
        this.kind = kind;
        $items = items;
        $selectable = state;
        $$dirty1 = flags;
        $isTimeOrder = isEnabled;
        $arrangement = selected;
        $onExpandToggle = onExpandToggle;
        $onTap = onTap;
        $onToggle = onToggle;
        $onLongTap = onLongTap;
        $$dirty = flags2;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p0;
                // Sets the lowest bit of $$dirty and normalizes it through updateChangedFlags,
                // while $$dirty1 is passed through as it is.
                int changed = ComposerFlags.updateChangedFlags($$dirty | 1);
                Modifier modifier = $selectable;
                Function1 onToggle = this.$onToggle;
                Function1 onLongTap = this.$onLongTap;
                FlashListScreen.FlashList($items, modifier, $$dirty1, $isTimeOrder, $arrangement, this.$onExpandToggle, $onTap, onToggle, onLongTap, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                int changed = ComposerFlags.updateChangedFlags($$dirty | 1);
                Function1 onToggle = this.$onToggle;
                Function1 onLongTap = this.$onLongTap;
                FlashListScreen.FlashList($items, $selectable, $$dirty1, $isTimeOrder, $arrangement, this.$onExpandToggle, $onTap, onToggle, onLongTap, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
