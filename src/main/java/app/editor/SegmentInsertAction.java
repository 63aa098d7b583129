package app.editor;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Focuses the last text block, or appends a new empty text block when the last item is not text,
 * then selects it by id.
 */
public final class SegmentInsertAction implements Function0 {

    public final boolean enabled;
    public final List items;
    public final StateMap cache;
    public final RefreshTrigger indexState;
    public final MutableState selectedKey;
    public final Function1 onChange;

    public SegmentInsertAction(MutableState selectedKey, RefreshTrigger indexState, StateMap cache, List items, Function1 onChange, boolean enabled) {
        this.enabled = enabled;
        this.items = items;
        this.cache = cache;
        this.indexState = indexState;
        this.selectedKey = selectedKey;
        this.onChange = onChange;
    }

    @Override
    public Object invoke() {
        if (this.enabled) {
            return Unit.INSTANCE;
        }
        List items = this.items;
        // last() throws NoSuchElementException on an empty list, so items must hold at least one
        // entry.
        EditableItem lastItem = (EditableItem) CollectionsKt.last(items);

        if (lastItem instanceof TextBlock) {
            int i = items.size() - 1;
            this.indexState.trigger(i);

            TextBlock block = (TextBlock) lastItem;
            EditorTextState fieldState = (EditorTextState) this.cache.get(block.id);
            String key = block.id;

            if (fieldState != null) {
                int length = fieldState.value.text.length();
                StateMap cache = this.cache;

                // A collapsed range at the text length puts the cursor after the last character;
                // text of length 12 gives 12..12.
                TextRange textRangeCursor = TextRange.of(length, length);
                EditorTextState updated = EditorTextState.copy(fieldState, null, textRangeCursor, 5);
                cache.put(key, updated);
            }

            this.selectedKey.setValue(key);
            return Unit.INSTANCE;
        }

        int size = items.size();

        TextBlock block = new TextBlock(null, 7, null);
        List mutableList = CollectionsKt.toMutableList(items);
        int i2 = size;
        // size already equals the copy's length, so the clamp keeps it and the block goes at the
        // end.
        int min = Closer.clamp(i2, 0, mutableList.size());

        mutableList.add(min, block);
        // onChange receives a new list; the captured items list is left unchanged.
        this.onChange.invoke(mutableList);

        String content = block.content;
        EditorTextState fieldState = new EditorTextState(4, content, TextRange.of(content.length(), content.length()));
        String key = block.id;
        this.cache.put(key, fieldState);

        this.selectedKey.setValue(key);
        return Unit.INSTANCE;
    }
}
