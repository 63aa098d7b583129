/*
 * Two visual modes. applyTheme reads the mix for the current brightness to blend the accent, and
 * takes the matching background, surface and surface-variant colours.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * 界面风格：强调色与背景的混合比例（0 为原色），以及浅色、深色下的背景与表面颜色。
 */
enum class VisualMode(
    val label: String,
    val lightMix: Float,
    val darkMix: Float,
    val lightBackground: Color,
    val darkBackground: Color,
    val lightSurface: Color,
    val darkSurface: Color,
    val lightSurfaceVariant: Color,
    val darkSurfaceVariant: Color,
) {
    /**
     * Blends the accent 15 percent in light mode and 20 percent in dark.
     */
    DEFAULT("柔和", 0.15f, 0.2f, Color(0xFFF8FAFC), Color(0xFF0F1114), Color(0xFFFFFFFF), Color(0xFF16181C), Color(0xFFF1F5F9), Color(0xFF1F2228)),
    /**
     * Zero mixes leave the accent unchanged, and the dark background is opaque black.
     */
    STRONG("鲜明", 0f, 0f, Color(0xFFF3F4F6), Color(0xFF000000), Color(0xFFFFFFFF), Color(0xFF111214), Color(0xFFE5E7EB), Color(0xFF1A1C20)),
}
