/*
 * Saves the AI settings when the surrounding Compose effect is disposed; nothing is written while
 * the effect is active. The constructor captures a settings store and seven state holders. dispose
 * reads their current values and builds one AiConfig from them. It writes every value except the
 * API key to the store's regular preferences and the key to the secure ones, then publishes the
 * same AiConfig through the store's configState.
 */
package app.notes.ui;

import ai.chat.AiConfig;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.sync2.SettingsViewModel;

public final class AiSettingsSaver implements DisposableEffectResult {
    public final MutableState $aiEnabledState$delegate;
    public final MutableState $apiKeyState$delegate;
    public final MutableState $apiUrlState$delegate;
    public final MutableState $modelState$delegate;
    public final SettingsViewModel $prefsStore;
    public final MutableState $providerState$delegate;
    public final MutableIntState $syncIntervalState$delegate;
    public final MutableFloatState $temperatureState$delegate;

    /**
     * The API key state comes before the model state here, the reverse of the AiConfig argument
     * order.
     */
    public AiSettingsSaver(final SettingsViewModel prefsStore, final MutableState aiEnabledState$delegate, final MutableState providerState$delegate, final MutableState apiUrlState$delegate, final MutableState apiKeyState$delegate2, final MutableState modelState$delegate2, final MutableFloatState temperatureState$delegate3, final MutableIntState syncIntervalState$delegate) {
        this.$prefsStore = prefsStore;
        this.$aiEnabledState$delegate = aiEnabledState$delegate;
        this.$providerState$delegate = providerState$delegate;
        this.$apiUrlState$delegate = apiUrlState$delegate;
        this.$apiKeyState$delegate = apiKeyState$delegate2;
        this.$modelState$delegate = modelState$delegate2;
        this.$temperatureState$delegate = temperatureState$delegate3;
        this.$syncIntervalState$delegate = syncIntervalState$delegate;
    }

    @Override
    public final void dispose() {
        // The cast unboxes the Boolean, so a null in this state throws before anything is saved.
        final boolean booleanValue = (Boolean)$aiEnabledState$delegate.getValue();
        final String providerState$delegate = (String)$providerState$delegate.getValue();
        final String apiUrl = (String)$apiUrlState$delegate.getValue();
        final String apiKey = (String)$apiKeyState$delegate.getValue();
        final String model = (String)$modelState$delegate.getValue();
        final float temperature = $temperatureState$delegate.getFloatValue();
        // This value comes from the sync interval state holder.
        final int count = $syncIntervalState$delegate.getIntValue();
        // Built from the same locals that are written below, so the published config and the
        // stored preferences hold identical values.
        final AiConfig aiConfig = new AiConfig(booleanValue, providerState$delegate, apiUrl, apiKey, model, temperature, count);
        final SettingsViewModel prefsStore = $prefsStore;
        // The count (max tokens) is stored under ai_max_tokens and is also the AiConfig's last
        // argument. apply() updates memory at once and writes to disk in the background, with no
        // error reported back.
        prefsStore.prefs.edit().putBoolean("ai_enabled", booleanValue).putString("ai_provider", providerState$delegate)
                .putString("ai_api_url", apiUrl).putString("ai_model", model).putFloat("ai_temperature", temperature)
                .putInt("ai_max_tokens", count).apply();
        // The API key is kept in its own preferences store.
        prefsStore.getSecurePrefs().edit().putString("ai_api_key", apiKey).apply();
        // Published last, after both preference edits have been applied.
        prefsStore.configState.setValue(aiConfig);
    }
}
