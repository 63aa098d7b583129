/*
 * Replays a FlashComponents.FlashHeader call with the header, timestamp and click callback
 * captured in the constructor, so the composer can rerun it unchanged.
 */
package app.notes.ui;

import components.FlashComponents;
import support.Unit;
import functions.Function1;
import functions.Function2;
import runtime.Composer;
import runtime.ComposerFlags;

public final class FlashHeaderContent implements Function2 {
    public final Function1 $onClick;
    public final int $$changed;
    public final long $timestamp;
    public final RepeatConfig $header;
    
    public FlashHeaderContent(RepeatConfig header, long timestamp, Function1 onClick, int flags) {
        $header = header;
        $timestamp = timestamp;
        $onClick = onClick;
        $$changed = flags;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // Sets the lowest bit of the stored flags and normalizes them through updateChangedFlags
        // before passing them on.
        int changed = ComposerFlags.updateChangedFlags($$changed | 1);
        FlashComponents.FlashHeader($header, $timestamp, $onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
