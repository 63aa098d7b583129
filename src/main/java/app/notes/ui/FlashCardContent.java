/*
 * Re-runs the flash card composable with the exact arguments captured at creation. It is handed a
 * Composer and an unused second argument. It adjusts the two captured flag words through
 * updateChangedFlags and calls renderFlashCard with every stored field. A restart of that card's
 * composition therefore repeats the same call.
 */
package app.notes.ui;

import com.ralvavo.data.model.FlashItem;
import app.flash.ui.TodoManager;
import functions.Function0;
import functions.Function2;
import runtime.ComposeNodes;
import runtime.Composer;
import screens.FlashComponents;
import support.Unit;

import java.util.List;

public final class FlashCardContent implements Function2 {
    public final FlashItem flashItem;
    public final String text;
    public final boolean isFavorite;
    public final boolean isLearned;
    public final boolean showBack;
    public final boolean isDisabled;
    public final boolean isExpanded;
    public final boolean isPlaying;
    public final TodoManager repository;
    public final List items;
    public final Function2 onSelect;
    public final Function0 onEdit;
    public final Function0 onDelete;
    public final Function0 onMove;
    /**
     * flags and changedFlags are the caller's two change-tracking words, kept in that order.
     */
    public final int flags;
    public final int changedFlags;

    public FlashCardContent(FlashItem note, String text, boolean isFavorite, boolean isLearned, boolean showBack, boolean isDisabled, boolean isExpanded, boolean isPlaying, TodoManager repository, List items, Function2 onSelect, Function0 onEdit, Function0 onDelete, Function0 onMove, int flags, int changedFlags) {
        this.flashItem = note;
        this.text = text;
        this.isFavorite = isFavorite;
        this.isLearned = isLearned;
        this.showBack = showBack;
        this.isDisabled = isDisabled;
        this.isExpanded = isExpanded;
        this.isPlaying = isPlaying;
        this.repository = repository;
        this.items = items;
        this.onSelect = onSelect;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onMove = onMove;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        Composer r5;
        int i;
        int i2;
        r5 = (Composer) p0;
        // Only the first flag word gets its lowest bit set before adjustment; changedFlags is
        // adjusted as it is.
        i = flags | 1;
        i = ComposeNodes.updateChangedFlags(i);
        i2 = changedFlags;
        i2 = ComposeNodes.updateChangedFlags(i2);
        // The second invoke argument is ignored; every value comes from fields.
        FlashComponents.renderFlashCard(flashItem, text, isFavorite, isLearned, showBack, isDisabled, isExpanded, isPlaying, repository, items, onSelect, onEdit, onDelete, onMove, r5, i, i2);
        return Unit.INSTANCE;
    }
}
