/*
 * Replays a FlashComponents.FlashSection call with thirteen captured values plus two flag words.
 * The values are the pin and expand flags, an item, two lists, an alpha, two icon slots, tap and
 * long-tap callbacks, a shape, padding and a footer. invoke recomputes the flag words and passes
 * every other value unchanged, so the composer can rerun the section with the same inputs.
 */
package app.notes.ui;

import com.ralvavo.data.model.FlashItem;

import components.FlashComponents;
import support.Unit;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.PaddingCallback;
import functions.ShapeCallback;
import runtime.Composer;
import runtime.ComposerFlags;

import java.util.List;

public final class FlashSectionContent implements Function2 {
    public final List $items;
    public final ShapeCallback $shape;
    public final Function1 $onTap;
    public final Function0 $footer;
    public final int $$changed;
    public final List $labels;
    public final Function2 $trailingIcon;
    public final PaddingCallback $contentPadding;
    public final boolean $isPinned;
    public final FlashItem $item;
    public final int $$default;
    public final Function2 $leadingIcon;
    public final Function1 $onLongTap;
    public final boolean $isExpanded;
    public final float $alpha;
    
    public FlashSectionContent(boolean isPinned, FlashItem item, List items, List labels, boolean isExpanded, float alpha, Function2 leadingIcon, Function2 trailingIcon, Function1 onTap, Function1 onLongTap, ShapeCallback shape, PaddingCallback contentPadding, Function0 footer, int changedFlags, int defaultFlags) {
        $isPinned = isPinned;
        $item = item;
        $items = items;
        $labels = labels;
        $isExpanded = isExpanded;
        $alpha = alpha;
        $leadingIcon = leadingIcon;
        $trailingIcon = trailingIcon;
        $onTap = onTap;
        $onLongTap = onLongTap;
        $shape = shape;
        $contentPadding = contentPadding;
        $footer = footer;
        $$changed = changedFlags;
        $$default = defaultFlags;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // The changed word gets its lowest bit set before updateChangedFlags normalizes it, while
        // the defaults word is normalized as stored.
        int changed = ComposerFlags.updateChangedFlags($$changed | 1);
        int defaults = ComposerFlags.updateChangedFlags($$default);
        // Arguments follow constructor order. The two Function2 slots sit side by side, as do the
        // two Function1 callbacks, so swapping either pair would still compile.
        FlashComponents.FlashSection($isPinned, $item, $items, $labels, $isExpanded, $alpha, $leadingIcon, $trailingIcon,
                $onTap, $onLongTap, $shape, $contentPadding, $footer, composer, changed, defaults);
        return Unit.INSTANCE;
    }
}
