/*
 * Focuses the end of the item list, doing nothing when readOnly is set. If the last item is a
 * TextBlock, it is selected and its cached selection moves to the end of its text. Otherwise a new
 * TextBlock is appended, published through onChange, cached with its caret at the end of its
 * content, and selected.
 */
package app.editor;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.ranges.RangesKt;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SegmentInsertAction implements Function0 {

    public final boolean readOnly;
    public final List items;
    public final SnapshotStateMap cache;
    public final MutableIntState indexState;
    public final MutableState selectedKey;
    public final Function1 onChange;

    public SegmentInsertAction(MutableState selectedKey, MutableIntState indexState, SnapshotStateMap cache, List items, Function1 onChange, boolean readOnly) {
        this.readOnly = readOnly;
        this.items = items;
        this.cache = cache;
        this.indexState = indexState;
        this.selectedKey = selectedKey;
        this.onChange = onChange;
    }

    @Override
    public Object invoke() {
        if (this.readOnly) {
            return Unit.INSTANCE;
        }
        List items = this.items;
        // last throws NoSuchElementException on an empty list, so items must hold at least one
        // element.
        EditableItem lastItem = (EditableItem) CollectionsKt.last(items);

        if (lastItem instanceof TextBlock) {
            int i = items.size() - 1;
            this.indexState.setIntValue(i);

            TextBlock block = (TextBlock) lastItem;
            TextFieldValue fieldState = (TextFieldValue) this.cache.get(block.getId());
            String key = block.getId();

            // Without a cached value only the selection key changes; the cache is not filled in.
            if (fieldState != null) {
                int length = fieldState.getText().length();
                SnapshotStateMap cache = this.cache;

                TextFieldValue updated = TextValues.withSelection(fieldState, length, length);
                cache.put(key, updated);
            }

            this.selectedKey.setValue(key);
            return Unit.INSTANCE;
        }

        int size = items.size();

        TextBlock block = new TextBlock();
        List mutableList = CollectionsKt.toMutableList(items);
        int i2 = size;
        // coerceIn keeps the index within 0..size, and since it starts at the size it always
        // equals the size, so the block goes at the end; for example, three items put it at index
        // 3.
        int min = RangesKt.coerceIn(i2, 0, mutableList.size());

        mutableList.add(min, block);
        // Unlike the other branch, indexState is not updated here.
        this.onChange.invoke(mutableList);

        String content = block.content;
        TextFieldValue fieldState = TextValues.textValue(content, content.length(), content.length());
        String key = block.getId();
        this.cache.put(key, fieldState);

        this.selectedKey.setValue(key);
        return Unit.INSTANCE;
    }
}
