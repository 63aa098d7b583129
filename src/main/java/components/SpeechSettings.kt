/*
 * Edits the speech service settings through three text fields whose states start from the stored
 * config and all feed one save handler. The test button runs that same save before starting its
 * check, and the check's outcome lands in a pair state that picks the message's colour.
 * SettingField draws every field the same way and masks only the token.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.audio.SecurePrefsHolder
import app.flash.ui.ButtonActionHandler
import app.flash.ui.FlashItemActionHandler
import app.sync2.SettingsViewModel

/**
 * The speech recognition page (settings/stt): the app id, access token and resource id of the
 * speech service. 保存 writes them into the encrypted store that SecurePrefsHolder.readVoiceConfig
 * reads (ButtonActionHandler kind 8, only when they changed); 测试连接 saves, then asks the service
 * with the saved settings (FlashItemActionHandler kind 11, LoadDataCoroutine) and shows its answer.
 */
@Composable
fun SpeechSettingsContent(settingsViewModel: SettingsViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once on the first composition; with no remember keys, later changes to the store do not
    // refresh these fields.
    val saved = remember { mutableStateOf(SecurePrefsHolder.readVoiceConfig(context)) }
    val appId = remember { mutableStateOf(saved.value.volcAppId) }
    val token = remember { mutableStateOf(saved.value.volcToken) }
    val resourceId = remember { mutableStateOf(saved.value.volcResourceId) }
    val loading = remember { mutableStateOf(false) }
    // Null until a test has run; then first tells success, choosing the primary or the error
    // colour, and second is the message shown.
    val result = remember { mutableStateOf<Pair<Boolean, String>?>(null) }
    // Remembered without keys, so it keeps the first settingsViewModel and the same state objects
    // across recompositions.
    val save = remember { ButtonActionHandler(settingsViewModel, appId, token, resourceId, saved, 8) }

    SettingField(appId, "App ID")
    SettingField(token, "Access Token", secret = true)
    SettingField(resourceId, "Resource ID")
    Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Button(onClick = save) { Text("保存") }
        // readVoiceConfig is called after save(), so the test reads whatever the store holds at
        // that moment; the button is disabled while loading, so taps cannot start overlapping
        // tests.
        OutlinedButton(
            onClick = {
                save()
                // FlashItemActionHandler kind 11: the last answer is cleared, then LoadDataCoroutine asks.
                FlashItemActionHandler(scope, result, loading, SecurePrefsHolder.readVoiceConfig(context), 11)()
            },
            enabled = !loading.value,
        ) { Text(if (loading.value) "测试中…" else "测试连接") }
    }
    // Nothing shows before the first test.
    result.value?.let { (ok, message) ->
        Text(message, color = if (ok) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error)
    }
}

@Composable
private fun SettingField(state: MutableState<String>, label: String, secret: Boolean = false) {
    // The field is single-line; with secret set, PasswordVisualTransformation masks the text, and
    // otherwise it shows as typed.
    OutlinedTextField(
        state.value, { state.value = it }, Modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
    )
}
