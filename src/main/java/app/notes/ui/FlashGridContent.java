/*
 * Captures every argument of a FlashGridScreen.FlashGrid call so the composer can run that call
 * again with the same values. The constructor stores fifteen values. invoke passes thirteen of
 * them back in the same order, followed by the composer and the two flag words, both recomputed.
 * All fields are final, so every rerun of one instance sees the same inputs.
 */
package app.notes.ui;

import support.Unit;
import functions.Function1;
import functions.Function2;
import grid.FlashGridScreen;
import runtime.Composer;
import runtime.ComposerFlags;
import scroll.CollapsibleController;
import app.sync2.TimelineOrder;
import layout.Modifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FlashGridContent implements Function2 {
    public final Function1 $onLongPress;
    public final Function1 $onSelect;
    public final List $items;
    public final int $$dirty;
    public final Function2 $content;
    public final boolean $isLoading;
    public final Modifier $modifier;
    public final CollapsibleController $layoutState;
    public final Function1 $onRefresh;
    public final int $$default;
    public final boolean $isEnabled;
    public final Map $extras;
    public final Set $selection;
    public final Function1 $onScroll;
    public final TimelineOrder $listState;
    
    public FlashGridContent(List items, CollapsibleController layoutState, boolean isLoading, TimelineOrder listState, boolean isEnabled, Set selection, Map extras, Function1 onSelect, Function1 onLongPress, Function1 onRefresh, Function2 content, Function1 onScroll, Modifier modifier, int changedFlags, int defaultFlags) {
        $items = items;
        $layoutState = layoutState;
        $isLoading = isLoading;
        $listState = listState;
        $isEnabled = isEnabled;
        $selection = selection;
        $extras = extras;
        $onSelect = onSelect;
        $onLongPress = onLongPress;
        $onRefresh = onRefresh;
        $content = content;
        $onScroll = onScroll;
        $modifier = modifier;
        $$dirty = changedFlags;
        $$default = defaultFlags;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // The stored changed word gets its lowest bit set before updateChangedFlags normalizes it,
        // while the defaults word goes through updateChangedFlags as stored.
        int changed = ComposerFlags.updateChangedFlags($$dirty | 1);
        int defaults = ComposerFlags.updateChangedFlags($$default);
        // Argument order must match FlashGrid's parameter list exactly. Many values share a type,
        // with three Function1 callbacks before content and one after, so a swap would still
        // compile.
        FlashGridScreen.FlashGrid($items, $layoutState, $isLoading, $listState, $isEnabled, $selection, $extras,
                $onSelect, $onLongPress, $onRefresh, $content, $onScroll, $modifier, composer, changed, defaults);
        return Unit.INSTANCE;
    }
}
