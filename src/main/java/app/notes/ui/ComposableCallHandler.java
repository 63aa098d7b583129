/*
 * Recomposition callback that calls FormRows.renderLine again with the label, value, enabled flag
 * and change callback it captured. It holds nothing mutable, so each invocation renders the same
 * arguments against whatever composer it is given.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.notes.forms.FormRows;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableCallHandler implements Function2 {

	public final String label;
	public final String value;
	public final boolean enabled;
	public final Function1 onChange;
	public final int changed;
	public final int defaults;

	public ComposableCallHandler(String label, String value, boolean enabled, Function1 onChange, int changed, int defaults) {
		this.label = label;
		this.value = value;
		this.enabled = enabled;
		this.onChange = onChange;
		this.changed = changed;
		this.defaults = defaults;
	}

	@Override
	public final Object invoke(Object composer, Object flags) {
		// The incoming flags argument is ignored. The stored changed bits, with the lowest bit set
		// (4 becomes 5), go through updateChangedFlags instead.
		FormRows.renderLine(this.label, this.value, this.enabled, this.onChange, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
		return Unit.INSTANCE;
	}
}
