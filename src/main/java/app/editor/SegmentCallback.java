/*
 * Reacts to a boolean for one segment. On true, it moves the shared cursor to this segment's index
 * and, if a listener is set, reports a FocusedBlock built from the index, the segment's id, the
 * segment and its cached field state. A false argument changes nothing.
 */
package app.editor;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SegmentCallback implements Function1 {
    public final int index;
    public final Function1 onResult;
    public final EditableItem segment;

    public final SnapshotStateMap cache;
    public final MutableIntState cursor;

    public SegmentCallback(int index, Function1 onResult, EditableItem segment, SnapshotStateMap cache, MutableIntState cursor) {
        this.index = index;
        this.onResult = onResult;
        this.segment = segment;
        this.cache = cache;
        this.cursor = cursor;
    }

    @Override
    public Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.cursor.setIntValue(this.index);

            if (this.onResult != null) {

                // Null when no field state is cached under this id; it is passed on as is.
                TextFieldValue fieldState = (TextFieldValue) this.cache.get(
                        ((TextBlock) this.segment).getId());

                FocusedBlock selection = new FocusedBlock(
                        this.index,
                        ((TextBlock) this.segment).getId(),
                        this.segment,
                        fieldState
                );

                this.onResult.invoke(selection);
            }
        }
        return Unit.INSTANCE;
    }
}
