package app.ui.repeat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.notes.ui.RepeatConfig
import app.notes.ui.RepeatOptionsContent
import app.notes.ui.chip

/**
 * The repeat rule of a todo: one chip per kind (none, daily, weekly, monthly, yearly); a rule then
 * shows its interval (RepeatOptionsContent kind 0) and a weekly one its weekdays (kind 1). Every
 * change goes to [onConfigChange].
 */
@Composable
fun RepeatSelector(config: RepeatConfig, tint: Color, onConfigChange: (RepeatConfig) -> Unit) {
    Column {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for ((type, label) in listOf("none" to "不重复", "daily" to "每天", "weekly" to "每周", "monthly" to "每月", "yearly" to "每年")) {
                chip(label, config.repeatType == type, tint) { onConfigChange(config.copy(repeatType = type)) }
            }
        }
        AnimatedVisibility(config.repeatType != "none") { RepeatOptionsContent(0, config, tint, onConfigChange) }
        AnimatedVisibility(config.repeatType == "weekly") { RepeatOptionsContent(1, config, tint, onConfigChange) }
    }
}
