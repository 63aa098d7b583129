/*
 * Keeps two string state flows of the settings view model in step with shared preferences. When a
 * watched key changes, it rereads that key from the view model's prefs and pushes the value into
 * the matching flow. Changes to other keys are ignored.
 */
package app.sync2;

import android.content.SharedPreferences;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsViewModel viewModel;

    public PrefsChangeListener(SettingsViewModel settingsviewmodel) {
        viewModel = settingsviewmodel;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String string) {
        String stored;
        MutableStateFlow flow;
        String value;
        // A null key is ignored and no flow is updated.
        if (string != null) {
            // The switch first matches on hashCode, and equals then confirms the key, so a
            // different key with the same hash falls through without updating anything.
            switch (string.hashCode()) {
                case -664008627: {
                    if (string.equals("user_avatar")) {
                        SettingsViewModel model = this.viewModel;
                        flow = model.userAvatarState;
                        stored = model.prefs.getString(string, "");
                        // A missing or null value is stored as an empty string, so neither flow is
                        // given null.
                        value = stored != null ? stored : "";
                        flow.setValue(value);
                    }
                    break;
                }
                case 339340927: {
                    if (string.equals("user_name")) {
                        SettingsViewModel model = this.viewModel;
                        flow = model.userNameState;
                        stored = model.prefs.getString(string, "");
                        value = stored != null ? stored : "";
                        flow.setValue(value);
                    }
                    break;
                }
                default: {
                    return;
                }
            }
        }
    }
}
