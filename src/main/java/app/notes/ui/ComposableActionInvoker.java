/*
 * Recomposition callback that replays one of two form-row composables with the arguments captured
 * when it was created. The mode picks the target: 0 calls FormRows.appendRow, and any other value
 * calls StateUtils.renderRow. Both receive the same label, value, change callback, placeholder and
 * enabled flag.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.notes.common.StateUtils;
import app.notes.forms.FormRows;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableActionInvoker implements Function2 {

	public final int mode;
	public final String label;
	public final String value;
	public final Function1 onValueChange;
	public final String placeholder;
	public final boolean enabled;
	public final int changed;
	public final int defaults;

	public ComposableActionInvoker(String label, String value, Function1 onValueChange, String placeholder, boolean enabled, int changed, int defaults, int mode) {
		this.mode = mode;
		this.label = label;
		this.value = value;
		this.onValueChange = onValueChange;
		this.placeholder = placeholder;
		this.enabled = enabled;
		this.changed = changed;
		this.defaults = defaults;
	}

	@Override
	public final Object invoke(Object composer, Object flags) {
		// Both targets get identical flags and defaults, so changing the mode changes only which
		// composable is called.
		switch(this.mode) {
			case 0:
				// OR-ing in 1 sets the lowest bit, which Compose reads as a forced recomposition;
				// for example a stored changed value of 6 becomes 7. The flags argument is not
				// read.
				FormRows.appendRow(this.label, this.value, this.onValueChange, this.placeholder, this.enabled, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
				break;
			default:
				StateUtils.renderRow(this.label, this.value, this.onValueChange, this.placeholder, this.enabled, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
		}

		return Unit.INSTANCE;
	}
}
