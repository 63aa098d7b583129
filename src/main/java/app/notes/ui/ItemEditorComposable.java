/*
 * Recomposition callback that runs ScreenHost.render again with the text, options, selected enum
 * value and four callbacks captured at creation. It holds nothing mutable, so every rerun shows
 * the same captured values. Only the composer and the forced flag bit come from the call itself.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.notes.screens.ScreenHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemEditorComposable implements Function2 {

	public final String text;
	public final j3.b_2 options;
	public final Enum selected;
	public final Function1 onSelected;
	public final Function1 onValueChange;
	public final Function0 onDismiss;
	public final Function1 onConfirm;
	public final int changed;
	public final int defaults;

	public ItemEditorComposable(String text, j3.b_2 options, Enum selected, Function1 onSelected, Function1 onValueChange, Function0 onDismiss, Function1 onConfirm, int changed, int defaults) {
		this.text = text;
		this.options = options;
		this.selected = selected;
		this.onSelected = onSelected;
		this.onValueChange = onValueChange;
		this.onDismiss = onDismiss;
		this.onConfirm = onConfirm;
		this.changed = changed;
		this.defaults = defaults;
	}

	@Override
	public final Object invoke(Object composer, Object flags) {
		// The flags argument is not read. The lowest bit is set on the stored changed value (2
		// becomes 3) before updateChangedFlags, and defaults is passed through as stored.
		ScreenHost.render(this.text, this.options, this.selected, this.onSelected, this.onValueChange, this.onDismiss, this.onConfirm, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
		return Unit.INSTANCE;
	}
}
