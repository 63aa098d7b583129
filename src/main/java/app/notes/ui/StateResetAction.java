/*
 * Writes a value chosen by mode into one MutableState and returns Unit. Besides fixed values,
 * modes 16 and 17 flip a Boolean and mode 4 drops the last list element, so only those three read
 * the state before writing.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callback that writes a fixed value into one state. The mode sets both the value and the type the
 * state must accept: an empty List, Boolean, List or String.
 */
public final class StateResetAction implements Function0<Unit> {

	public final int mode;
	public final MutableState state;

	public StateResetAction(MutableState state, int mode) {
		this.mode = mode;
		this.state = state;
	}

	@Override
	public final Unit invoke() {
		// Built on every call whatever the mode; only modes 0 and 11 store it.
		List empty = CollectionsKt.emptyList();
		MutableState state = this.state;
		switch(this.mode) {
			case 0:
				state.setValue(empty);
				break;
			case 1:
				state.setValue(false);
				break;
			case 2:
				state.setValue(true);
				break;
			case 3:
				state.setValue(true);
				break;
			case 4:
				// dropLast returns a new list without the final element: [a, b, c] becomes [a, b],
				// and an empty list stays empty.
				state.setValue(CollectionsKt.dropLast((List)state.getValue(), 1));
				break;
			case 5:
				state.setValue(true);
				break;
			case 6:
				state.setValue(false);
				break;
			case 7:
				state.setValue(false);
				break;
			case 8:
				state.setValue(false);
				break;
			case 9:
				// Mode 9 is the only one storing an empty string.
				state.setValue("");
				break;
			case 10:
				state.setValue(false);
				break;
			case 11:
				state.setValue(empty);
				break;
			case 12:
				state.setValue(true);
				break;
			case 13:
				state.setValue(false);
				break;
			case 14:
				state.setValue(true);
				break;
			case 15:
				state.setValue(true);
				break;
			case 16:
				// Unboxing throws if the state holds null; otherwise false becomes true and true
				// becomes false, the same as mode 17.
				state.setValue(!(Boolean)state.getValue());
				break;
			case 17:
				state.setValue(!(Boolean)state.getValue());
				break;
			case 18:
				state.setValue(false);
				break;
			case 19:
				state.setValue(true);
				break;
			case 20:
				state.setValue(false);
				break;
			case 21:
				state.setValue(false);
				break;
			case 22:
				state.setValue(false);
				break;
			case 23:
				state.setValue(false);
				break;
			case 24:
				state.setValue(false);
				break;
			case 25:
				state.setValue(false);
				break;
			case 26:
				state.setValue(true);
				break;
			case 27:
				state.setValue(false);
				break;
			case 28:
				state.setValue(false);
				break;
			default:
				// Modes above 28 or below 0 store false.
				state.setValue(false);
		}

		return Unit.INSTANCE;
	}
}
