/*
 * Event callback that writes a value chosen by mode into one MutableState, then returns Unit. Most
 * modes store a fixed true or false. A few store null, an empty string or an empty set, and modes
 * 4, 22 and 23 flip the current Boolean. Nothing checks the value against the state's type, so
 * each mode must be paired with a state that accepts what it writes.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultStateSetter implements Function0 {

	public final int mode;
	public final MutableState state;

	public DefaultStateSetter(MutableState state, int mode) {
		this.mode = mode;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		MutableState state = this.state;
		switch(this.mode) {
			case 0:
				state.setValue(true);
				break;
			case 1:
				state.setValue(false);
				break;
			case 2:
				state.setValue(true);
				break;
			case 3:
				state.setValue(false);
				break;
			case 4:
				// The cast and unboxing throw if the state holds null or a non-Boolean; otherwise
				// true becomes false and false becomes true.
				state.setValue(!(Boolean)state.getValue());
				break;
			case 5:
				state.setValue(true);
				break;
			case 6:
				state.setValue(false);
				break;
			case 7:
				// Null fits only a state with a nullable type; modes 16, 17 and 27 write null as
				// well.
				state.setValue(null);
				break;
			case 8:
				// Only mode 8 stores the empty set.
				state.setValue(kotlin.collections.SetsKt.emptySet());
				break;
			case 9:
				state.setValue(false);
				break;
			case 10:
				state.setValue(false);
				break;
			case 11:
				state.setValue(false);
				break;
			case 12:
				state.setValue(false);
				break;
			case 13:
				// Mode 13 is the only one storing an empty string.
				state.setValue("");
				break;
			case 14:
				state.setValue(false);
				break;
			case 15:
				state.setValue(false);
				break;
			case 16:
				state.setValue(null);
				break;
			case 17:
				state.setValue(null);
				break;
			case 18:
				state.setValue(false);
				break;
			case 19:
				state.setValue(true);
				break;
			case 20:
				state.setValue(true);
				break;
			case 21:
				state.setValue(true);
				break;
			case 22:
				// Modes 22 and 23 flip the value exactly as mode 4 does.
				state.setValue(!(Boolean)state.getValue());
				break;
			case 23:
				state.setValue(!(Boolean)state.getValue());
				break;
			case 24:
				state.setValue(false);
				break;
			case 25:
				state.setValue(false);
				break;
			case 26:
				// The decompiled code read a FlashScreensKt.items here, which no file holds; the value was
				// never used, so only the store below remains.
				state.setValue(true);
				break;
			case 27:
				state.setValue(null);
				break;
			case 28:
				state.setValue(false);
				break;
			default:
				// Any mode above 28, or a negative one, lands here and stores false.
				state.setValue(false);
		}

		return Unit.INSTANCE;
	}
}
