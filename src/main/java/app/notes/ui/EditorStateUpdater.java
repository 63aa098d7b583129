/*
 * Does not save anything itself. When invoked, it publishes a SaveIfChangedAction into
 * actionState. It hands over the title, content, tags, new and edited flags, item and save
 * callback, together with the title, content, tags, saved and close states. Whatever later reads
 * actionState decides when that action runs.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import com.ralvavo.data.model.FlashItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;

public final class EditorStateUpdater implements Function0 {

	public final String title;
	public final String content;
	public final String tags;
	public final boolean isNew;
	public final boolean isEdited;
	public final MutableState closeState;
	public final MutableState actionState;
	public final Function6 onSave;
	public final FlashItem item;
	public final MutableState titleState;
	public final MutableState contentState;
	public final MutableState tagsState;
	public final MutableState savedState;

	public EditorStateUpdater(MutableState actionState, String title, String content, boolean isNew, boolean isEdited, String tags, Function6 onSave, FlashItem item, MutableState titleState, MutableState contentState, MutableState tagsState, MutableState savedState, MutableState closeState) {
		this.actionState = actionState;
		this.title = title;
		this.content = content;
		this.isNew = isNew;
		this.isEdited = isEdited;
		this.tags = tags;
		this.onSave = onSave;
		this.item = item;
		this.titleState = titleState;
		this.contentState = contentState;
		this.tagsState = tagsState;
		this.savedState = savedState;
		this.closeState = closeState;
	}

	@Override
	public final Object invoke() {
		// The argument order differs from this class's constructor: tags come before content, and
		// contentState before titleState. Reordering either signature must be matched here. The
		// strings and flags are fixed at construction, while the states are passed as references,
		// so later writes to them remain visible to the action.
		SaveIfChangedAction action = new SaveIfChangedAction(this.title, this.tags, this.isNew, this.isEdited, this.content, this.onSave, this.item, this.contentState, this.titleState, this.tagsState, this.savedState, this.closeState);
		this.actionState.setValue(action);
		return Unit.INSTANCE;
	}
}
