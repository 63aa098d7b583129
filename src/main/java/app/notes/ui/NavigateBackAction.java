/*
 * Undo step over two stacks of list snapshots shared with other callbacks. When the back stack is
 * empty the call does nothing. Otherwise the current list is pushed onto the forward stack, the
 * newest back entry is popped into current, and displayed is set to match.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0 {

	public final int mode;
	public final SnapshotStateList backStack;
	public final SnapshotStateList forwardStack;
	public final MutableState current;
	public final MutableState displayed;

	public NavigateBackAction(SnapshotStateList backStack, SnapshotStateList forwardStack, MutableState current, MutableState displayed, int mode) {
		this.mode = mode;
		this.backStack = backStack;
		this.forwardStack = forwardStack;
		this.current = current;
		this.displayed = displayed;
	}

	@Override
	public final Object invoke() {
		// Move the current value onto the forward stack and restore the last saved one.
		if(!this.backStack.isEmpty()) {
			var currentValue = (List)this.current.getValue();
			this.forwardStack.add(currentValue);
			// Removing at size - 1 pops the most recent entry. With a back stack of [A, B],
			// current becomes B and [A] remains.
			var previous = (List)this.backStack.remove(this.backStack.size() - 1);
			this.current.setValue(previous);
			var restored = (List)this.current.getValue();
			// displayed is re-read from current after the write, so both states end up holding the
			// same list.
			this.displayed.setValue(restored);
		}

		return Unit.INSTANCE;
	}
}
