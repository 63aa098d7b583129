/*
 * Persists one settings choice, picked by kind, as a callback that takes an untyped value. It
 * casts the value to that setting's enum, pushes it into the view model's state, stores the
 * constant's name in prefs, then clears loading. Kinds 0 to 3 map to visual mode, timeline
 * position, timeline order and theme mode, and any other kind means input style. A value of the
 * wrong enum throws ClassCastException before any state changes.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import app.sync2.InputStyle
import app.sync2.SettingsViewModel
import app.sync2.ThemeMode
import app.sync2.TimelineOrder
import app.sync2.TimelinePosition
import app.theme.tokens.VisualMode

class PreferenceSaver(
    private val viewModel: SettingsViewModel,
    private val loading: MutableState<Boolean>,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val mode = value as VisualMode
                // The state is set before the write, so observers see the new choice first.
                viewModel.mutableVisualModeState.value = mode
                viewModel.prefs.edit().putString("visual_mode", mode.name).apply()
                // Each branch clears loading only after both the state update and the write.
                loading.value = false
            }
            1 -> {
                val position = value as TimelinePosition
                viewModel.mutableTimelinePositionState.value = position
                viewModel.prefs.edit().putString("timeline_position", position.name).apply()
                loading.value = false
            }
            2 -> {
                val order = value as TimelineOrder
                viewModel.mutableTimelineOrderState.value = order
                viewModel.prefs.edit().putString("timeline_order", order.name).apply()
                loading.value = false
            }
            3 -> {
                val mode = value as ThemeMode
                viewModel.mutableThemeModeState.value = mode
                viewModel.prefs.edit().putString("theme_mode", mode.name).apply()
                loading.value = false
            }
            else -> {
                val style = value as InputStyle
                viewModel.mutableInputStyleState.value = style
                viewModel.prefs.edit().putString("input_style", style.name).apply()
                loading.value = false
            }
        }
    }
}
