/*
 * Replays a FlashComponents.FlashRow call so the composer can rerun the row. It passes the
 * captured item, the action, the pin and favorite callbacks, two slot contents and a save
 * callback.
 */
package app.notes.ui;

import com.ralvavo.data.model.FlashItem;

import components.FlashComponents;
import support.Unit;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.SaveCallback;
import runtime.Composer;
import runtime.ComposerFlags;

public final class FlashRowContent implements Function2 {
    public final SaveCallback $content;
    public final Function0 $onAction;
    public final int $$changed;
    public final FlashItem $item;
    public final Function1 $onPin;
    public final Function2 $pinContent;
    public final Function2 $favoriteContent;
    public final Function1 $onFavorite;
    
    public FlashRowContent(FlashItem item, Function0 onAction, Function1 onPin, Function1 onFavorite, Function2 pinContent, Function2 favoriteContent, SaveCallback content, int changedFlags) {
        $item = item;
        $onAction = onAction;
        $onPin = onPin;
        $onFavorite = onFavorite;
        $pinContent = pinContent;
        $favoriteContent = favoriteContent;
        $content = content;
        $$changed = changedFlags;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // Sets the lowest bit of the stored flags before updateChangedFlags normalizes them. The
        // call passes the fields in constructor order, which must match FlashRow's parameters
        // because several of them share a type.
        int changed = ComposerFlags.updateChangedFlags($$changed | 1);
        FlashComponents.FlashRow($item, $onAction, $onPin, $onFavorite, $pinContent, $favoriteContent, $content, composer, changed);
        return Unit.INSTANCE;
    }
}
