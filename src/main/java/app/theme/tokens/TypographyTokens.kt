/*
 * Builds, once when the object is first used, the Typography that
 * FilledTextFieldDefaults.applyTheme hands to MaterialTheme. Sizes fall from a bold 34 sp display
 * style through semibold headings and titles to medium titles and labels and normal-weight body
 * text, ending at 10 sp. Every style is a local of the initializer, so only the assembled
 * typography remains.
 */
package app.theme.tokens

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TypographyTokens {
    /**
     * Twelve styles; the three left out (displayMedium, displaySmall, headlineSmall) keep Material's defaults.
     */
    val typography: Typography

    init {
        // In every style the line height exceeds the font size, as 34 and 40 here or 10 and 14
        // last.
        val fontSize = TextStyle(fontSize = 34.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.5).sp, lineHeight = 40.sp)
        // SemiBold is shared by headlineLarge, headlineMedium and titleLarge.
        val fontWeight = FontWeight.SemiBold
        // The large styles tighten their letter spacing, -0.5 sp at 34 sp and -0.3 sp at 28 sp.
        val fontSize2 = TextStyle(fontSize = 28.sp, fontWeight = fontWeight, letterSpacing = (-0.3).sp, lineHeight = 34.sp)
        // Leaves the letter spacing unset, where the others give one.
        val fontSize3 = TextStyle(fontSize = 22.sp, fontWeight = fontWeight, lineHeight = 28.sp)
        val fontSize4 = TextStyle(fontSize = 18.sp, fontWeight = fontWeight, letterSpacing = 0.sp, lineHeight = 24.sp)
        // Medium is shared by titleMedium, titleSmall and all three label styles.
        val fontWeight2 = FontWeight.Medium
        val fontSize5 = TextStyle(fontSize = 15.sp, fontWeight = fontWeight2, letterSpacing = 0.1.sp, lineHeight = 21.sp)
        val fontSize6 = TextStyle(fontSize = 13.sp, fontWeight = fontWeight2, letterSpacing = 0.1.sp, lineHeight = 18.sp)
        // Normal weight is used by the three body styles only.
        val fontWeight3 = FontWeight.Normal
        // bodyLarge matches titleMedium's 15 sp, but uses a lighter weight and a 22 sp rather than
        // 21 sp line height.
        val fontSize7 = TextStyle(fontSize = 15.sp, fontWeight = fontWeight3, letterSpacing = 0.15.sp, lineHeight = 22.sp)
        val fontSize8 = TextStyle(fontSize = 13.sp, fontWeight = fontWeight3, letterSpacing = 0.1.sp, lineHeight = 19.sp)
        val fontSize9 = TextStyle(fontSize = 11.sp, fontWeight = fontWeight3, letterSpacing = 0.2.sp, lineHeight = 16.sp)
        // labelLarge shares titleSmall's size and weight but spaces its letters wider, 0.3 sp
        // against 0.1 sp.
        val fontSize10 = TextStyle(fontSize = 13.sp, fontWeight = fontWeight2, letterSpacing = 0.3.sp, lineHeight = 18.sp)
        val fontSize11 = TextStyle(fontSize = 11.sp, fontWeight = fontWeight2, letterSpacing = 0.5.sp, lineHeight = 16.sp)
        val fontSize12 = TextStyle(fontSize = 10.sp, fontWeight = fontWeight2, letterSpacing = 0.5.sp, lineHeight = 14.sp)
        typography = Typography(displayLarge = fontSize, headlineLarge = fontSize2, headlineMedium = fontSize3, titleLarge = fontSize4, titleMedium = fontSize5, titleSmall = fontSize6, bodyLarge = fontSize7, bodyMedium = fontSize8, bodySmall = fontSize9, labelLarge = fontSize10, labelMedium = fontSize11, labelSmall = fontSize12)
    }
}
