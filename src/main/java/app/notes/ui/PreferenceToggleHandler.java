/*
 * Switch callback that stores a Boolean both in a SettingsViewModel state and in its shared
 * preferences. The mode picks the setting: 0 writes ai_greeting_enabled, 1 writes
 * auto_tag_enabled, and any other value writes ai_extract_todos.
 */
package app.notes.ui;

import app.sync2.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreferenceToggleHandler implements Function1 {

	public final int mode;
	public final SettingsViewModel viewModel;

	public PreferenceToggleHandler(SettingsViewModel viewModel, int mode) {
		this.mode = mode;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke(Object value) {
		// A non-Boolean value throws ClassCastException here. A null throws at booleanValue below,
		// before either write happens.
		Boolean checked = (Boolean)value;
		// Update the in-memory state and persist the switch.
		switch(this.mode) {
			case 0:
				boolean enabled = checked.booleanValue();
				this.viewModel.aiGreetingEnabled.setValue(checked);
				// apply updates the preferences in memory at once and writes to disk in the
				// background, after the observable state has already changed.
				this.viewModel.prefs.edit().putBoolean("ai_greeting_enabled", enabled).apply();
				return Unit.INSTANCE;
			case 1:
				enabled = checked.booleanValue();
				this.viewModel.autoTagEnabled.setValue(checked);
				this.viewModel.prefs.edit().putBoolean("auto_tag_enabled", enabled).apply();
				return Unit.INSTANCE;
			default:
				enabled = checked.booleanValue();
				this.viewModel.aiExtractTodos.setValue(checked);
				this.viewModel.prefs.edit().putBoolean("ai_extract_todos", enabled).apply();
				return Unit.INSTANCE;
		}
	}
}
