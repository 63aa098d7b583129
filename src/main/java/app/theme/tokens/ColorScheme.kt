/*
 * Six accent choices, each an opaque ARGB accent and a darker variant that
 * FilledTextFieldDefaults.applyTheme mixes toward a token colour.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

/** 颜色方案：强调色及其变体。 */
enum class ColorScheme(val label: String, val accent: Color, val accentVariant: Color) {
    /**
     * In the light scheme the mixed variant becomes primary.
     */
    CYAN("青色", Color(0xFF22D3EE), Color(0xFF06B6D4)),
    BLUE("蓝色", Color(0xFF3B82F6), Color(0xFF2563EB)),
    GREEN("绿色", Color(0xFF10B981), Color(0xFF059669)),
    PURPLE("紫色", Color(0xFF8B5CF6), Color(0xFF7C3AED)),
    ORANGE("橙色", Color(0xFFF59E0B), Color(0xFFD97706)),
    PINK("粉色", Color(0xFFEC4899), Color(0xFFDB2777)),
}
