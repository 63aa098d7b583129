/*
 * Slider callback that stores each Float position into a MutableIntState, truncated toward zero;
 * both modes behave the same.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderValueCallback implements Function1 {

	public final int mode;
	public final MutableIntState state;

	public SliderValueCallback(MutableIntState state, int mode) {
		this.mode = mode;
		this.state = state;
	}

	@Override
	public final Object invoke(Object value) {
		switch(this.mode) {
			case 1:
				float position = ((Float)value).floatValue();
				// The int cast drops the fraction: 3.9 becomes 3, -2.7 becomes -2, and NaN becomes
				// 0.
				this.state.setIntValue((int) position);
				break;
			default:
				position = ((Float)value).floatValue();
				this.state.setIntValue((int) position);
		}

		return Unit.INSTANCE;
	}
}
