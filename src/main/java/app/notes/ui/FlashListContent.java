/*
 * Re-runs the flash list composable with the arguments captured at creation. The constructor
 * stores the list items, colors, timeline position and order, overlay switch, selected ids and
 * labels. It also stores five callbacks, two flag words and, passed last, a mode. invoke takes the
 * Composer, sets the lowest bit of the first flag word, adjusts both words through
 * updateChangedFlags and calls renderFlashList with all stored values.
 */
package app.notes.ui;

import functions.Function1;
import functions.Function2;
import layout.ListColors;
import runtime.ComposeNodes;
import runtime.Composer;
import screens.FlashComponents;
import app.sync2.TimelineOrder;
import app.sync2.TimelinePosition;
import support.Unit;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FlashListContent implements Function2 {
    public final int mode;
    public final List items;
    public final ListColors colors;
    public final TimelinePosition settings;
    public final TimelineOrder lookup;
    public final boolean showOverlay;
    public final Set selectedIds;
    public final Map labels;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final Function1 onMove;
    public final Function2 onSelect;
    public final Function1 onTap;
    public final int flags;
    public final int changedFlags;

    /**
     * mode is the last parameter but never reaches renderFlashList; it only picks a switch branch.
     */
    public FlashListContent(List items, ListColors colors, TimelinePosition settings, TimelineOrder lookup, boolean showOverlay, Set selectedIds, Map labels, Function1 onEdit, Function1 onDelete, Function1 onMove, Function2 onSelect, Function1 onTap, int flags, int changedFlags, int mode) {
        this.mode = mode;
        this.items = items;
        this.colors = colors;
        this.settings = settings;
        this.lookup = lookup;
        this.showOverlay = showOverlay;
        this.selectedIds = selectedIds;
        this.labels = labels;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onMove = onMove;
        this.onSelect = onSelect;
        this.onTap = onTap;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        Composer r9;
        int ptr;
        int flags;
        int changedFlags;
        ptr = mode;
        r9 = (Composer) p0;
        // Both branches are identical, so any mode value produces the same call.
        switch (ptr) {
            case 0:
                flags = this.flags;
                ptr = ComposeNodes.updateChangedFlags(flags | 1);
                changedFlags = this.changedFlags;
                changedFlags = ComposeNodes.updateChangedFlags(changedFlags);
                // The second invoke argument is not read; the flags passed on come only from the
                // captured fields.
                FlashComponents.renderFlashList(items, colors, settings, lookup, showOverlay, selectedIds, labels, onEdit, onDelete, onMove, onSelect, onTap, r9, ptr, changedFlags);
                return Unit.INSTANCE;
            default:
                flags = this.flags;
                ptr = ComposeNodes.updateChangedFlags(flags | 1);
                changedFlags = this.changedFlags;
                changedFlags = ComposeNodes.updateChangedFlags(changedFlags);
                FlashComponents.renderFlashList(items, colors, settings, lookup, showOverlay, selectedIds, labels, onEdit, onDelete, onMove, onSelect, onTap, r9, ptr, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
