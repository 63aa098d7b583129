/*
 * Composable FlowRow content that draws one chip button per ChipOption in the selection list. For
 * each chip it keeps a click handler in the composer's remembered slot inside a replace group, and
 * rebuilds it only when one of the inputs it captures changes, so recompositions reuse the same
 * handler.
 */
package app.flash.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import settings.AppSettings
import widgets.Widgets

@Suppress("UNCHECKED_CAST")
class ChipRowContent(
    private val selection: List<Any?>,
    private val resultLauncher: Boolean,
    private val items: FlashUiController,
    private val onToggle: AppSettings,
    private val title: CoroutineScope,
    private val subtitle: String,
    private val content: String,
    private val sharePosterDarkMode: MutableState<Any?>,
    private val selectedChipCount: MutableState<Any?>,
    private val chipName: MutableState<Any?>,
    private val sharePosterLightMode: MutableState<Any?>
) : (FlowRowScope, Composer, Int) -> Unit {

    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, changed: Int) {
        // When the flags report no changed input and the composer may skip, the whole row is
        // skipped and its previous output kept.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            for (chip in selection as List<ChipOption>) {
                val label = chip.label
                // The dark-mode flag, negated, is passed to ChipButton as its fourth argument and
                // is read fresh for each chip.
                val notSelected = !(sharePosterDarkMode.value as Boolean)
                composer.startReplaceGroup(-2135871235)
                val itemsChanged = composer.changed(items)
                // The checks are combined with the non-short-circuit or, so every composer.changed
                // call runs each time and the slot sequence stays the same.
                val settingsChanged = itemsChanged or composer.changed(onToggle)
                val scopeChanged = settingsChanged or composer.changedInstance(title)
                val chipChanged = scopeChanged or composer.changed(subtitle) or composer.changed(chip)
                val invalid = chipChanged or composer.changed(content)
                var handler = composer.rememberedValue()
                // Composer.Empty means no handler has been remembered yet, as on first
                // composition.
                if (invalid || handler === Composer.Empty) {
                    handler = ChipClickHandler(
                        items,
                        chip,
                        content,
                        onToggle,
                        title,
                        selectedChipCount,
                        chipName,
                        sharePosterDarkMode,
                        sharePosterLightMode,
                        subtitle
                    )
                    composer.updateRememberedValue(handler)
                }
                composer.endReplaceGroup()
                Widgets.ChipButton(label, chip.value, resultLauncher, notSelected, handler as () -> Unit, composer, 0)
            }
        }
    }
}
