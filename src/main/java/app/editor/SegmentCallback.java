package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * On true, moves the cursor to index and reports the selection. On false, nothing happens.
 */
public final class SegmentCallback implements Function1 {
    public final int index;
    public final Function1 onResult;
    public final EditableItem segment;

    public final StateMap cache;
    public final RefreshTrigger cursor;

    public SegmentCallback(int index, Function1 onResult, EditableItem segment, StateMap cache, RefreshTrigger cursor) {
        this.index = index;
        this.onResult = onResult;
        this.segment = segment;
        this.cache = cache;
        this.cursor = cursor;
    }

    @Override
    public Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.cursor.trigger(this.index);

            // The cursor moves even when onResult is null.
            if (this.onResult != null) {

                // segment must be a TextBlock or the cast throws. fieldState is null when the
                // cache has no entry for the id.
                EditorTextState fieldState = (EditorTextState) this.cache.get(
                        ((TextBlock) this.segment).id);

                SegmentSelection selection = new SegmentSelection(
                        this.index,
                        ((TextBlock) this.segment).id,
                        this.segment,
                        fieldState
                );

                this.onResult.invoke(selection);
            }
        }
        return Unit.INSTANCE;
    }
}
