/*
 * Merges the text block at index into the text block before it. It publishes the new list through
 * onUpdate and updates the shared field-state cache, cursor index and selected key, so editing
 * continues at the join point. It acts only when index is above 0 and both that item and the one
 * before are TextBlocks; otherwise it returns without changes.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.text.input.TextFieldValue;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class MergeAction implements Function0 {
    public final int index;
    public final List items;
    public final Function1 onUpdate;
    public final SnapshotStateMap cache;
    public final MutableIntState cursor;
    public final MutableState selectedKey;

    public MergeAction(int index, List items, Function1 onUpdate, SnapshotStateMap cache, MutableIntState cursor, MutableState selectedKey) {
        this.index = index;
        this.items = items;
        this.onUpdate = onUpdate;
        this.cache = cache;
        this.cursor = cursor;
        this.selectedKey = selectedKey;
    }

    @Override
    public Object invoke() {
        TextBlock previous;
        String merged;
        int cursorPosition;
        int i = this.index;
        // Index 0 has no previous block, so nothing happens; getOrNull also turns an out-of-range
        // index into a silent no-op.
        if (i > 0) {
            List items = this.items;
            Object previousItem = CollectionsKt.getOrNull(
                    items, i - 1);
            TextBlock current = null;
            if (previousItem instanceof TextBlock) {
                previous = (TextBlock) previousItem;
            } else {
                previous = null;
            }
            if (previous != null) {
                Object currentItem = CollectionsKt.getOrNull(items, i);
                if (currentItem instanceof TextBlock) {
                    current = (TextBlock) currentItem;
                }
                if (current != null) {
                    boolean prefixBlank = StringsKt.isBlank(current.prefix);

                    Function1 onUpdate = this.onUpdate;
                    String content = current.content;

                    // A non-blank prefix with blank content only clears the prefix; otherwise merge into the previous block
                    if (prefixBlank || !StringsKt.isBlank(content)) {
                        StringBuilder sb = new StringBuilder();

                        String previousContent = previous.content;
                        // Example: previous content "Hello" and current " world" give "Hello
                        // world", and the caret goes to 5, the old length of the previous content.
                        String joined = sb.append(previousContent).append(content).toString();

                        int previousLength = previousContent.length();
                        cursorPosition = previousLength;
                        merged = joined;

                        List mutableList = CollectionsKt.toMutableList(items);
                        // The merged block keeps the previous block's id and prefix; the current
                        // block's prefix is dropped with it.
                        TextBlock mergedBlock = previous.copy(previous.getId(), merged, previous.prefix);
                        // set at i - 1 runs before remove(i); since i - 1 is lower than i, the
                        // removal does not shift the slot just written.
                        mutableList.set(i - 1, mergedBlock);
                        mutableList.remove(i);
                        onUpdate.invoke(mutableList);

                        TextFieldValue fieldState = TextValues.textValue(merged, cursorPosition, cursorPosition);
                        String key = previous.getId();

                        // Written after onUpdate and keyed by the surviving id, so that entry
                        // holds the merged text with a collapsed selection at the join.
                        this.cache.put(key, fieldState);
                        this.cursor.setIntValue(i - 1);
                        this.selectedKey.setValue(key);
                    } else {
                        List updatedList = CollectionsKt.toMutableList(items);
                        // Only the prefix changes here; the list keeps its size, and the cache,
                        // cursor and selection are untouched.
                        TextBlock clearedBlock = current.copy(current.getId(), current.content, "");
                        updatedList.set(i, clearedBlock);
                        onUpdate.invoke(updatedList);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
