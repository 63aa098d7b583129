/*
 * Holds one preset's label, display color and system prompt text.
 */
package app.flash.ui

import androidx.compose.ui.graphics.Color

internal data class Preset(val label: String, val color: Color, val systemPrompt: String)
