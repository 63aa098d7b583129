/*
 * Turns an accent ColorScheme, a VisualMode and a dark flag into the app's theme. applyTheme first
 * mixes the accent and its variant toward a fixed token colour. It then fills a dark or light
 * Material scheme from those mixes, ColorTokens and the mode's background and surface colours.
 * After composing, a side effect sets the status-bar icons, and the content is wrapped in
 * defaultStyle (holding the mixed accent) and MaterialTheme with TypographyTokens.
 */
package app.theme.tokens

import android.app.Activity
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * The app theme: a Material 3 colour scheme built from the chosen accent and visual mode, and
 * [defaultStyle], the composition local that holds the accent colour.
 */
object FilledTextFieldDefaults {
    /**
     * Read outside applyTheme, defaultStyle falls back to ColorSchemeProvider, which returns
     * ColorTokens.lightInverseSurface. As a compositionLocalOf, only its readers recompose when
     * the provided accent changes.
     */
    @JvmField
    val defaultStyle: ProvidableCompositionLocal<Color> = compositionLocalOf(defaultFactory = ColorSchemeProvider)

    @Composable
    fun applyTheme(dark: Boolean, colorScheme: ColorScheme, visualMode: VisualMode, composableContent: @Composable () -> Unit) {
            // K.y receives lightOnSurface and darkMix in dark mode, lightSurface and lightMix
            // otherwise.
            val accentColor = lerp(colorScheme.accent, if (dark) ColorTokens.lightOnSurface else ColorTokens.lightSurface, if (dark) visualMode.darkMix else visualMode.lightMix)
            // lerp with fraction 0 returns its first colour, so STRONG (both mixes 0f) keeps the
            // chosen accent exactly. DEFAULT in light mode gives 85 percent accent and 15 percent
            // lightSurface.
            val accentVariantColor = lerp(colorScheme.accentVariant, if (dark) ColorTokens.lightOnSurface else ColorTokens.lightSurface, if (dark) visualMode.darkMix else visualMode.lightMix)
            // 0.2f for STRONG, 0.14f for any other mode; only the light scheme uses the result.
            val containerColor = accentColor.copy(alpha = if (visualMode == VisualMode.STRONG) 0.2f else 0.14f)
            // Slots not passed below keep the defaults of darkColorScheme or lightColorScheme.
            val colors = if (dark) {
                // The dark primary container is the opaque mixed variant. surfaceTint is set only
                // here, so the light scheme keeps its default tint.
                darkColorScheme(
                    primary = accentColor, onPrimary = ColorTokens.lightPrimary, primaryContainer = accentVariantColor,
                    onPrimaryContainer = accentColor, secondary = ColorTokens.lightError, onSecondary = ColorTokens.lightSurfaceVariant,
                    secondaryContainer = ColorTokens.lightTertiary, onSecondaryContainer = ColorTokens.lightOutline,
                    tertiary = ColorTokens.darkPrimary, onTertiary = ColorTokens.lightPrimary,
                    background = visualMode.darkBackground, onBackground = ColorTokens.lightOutline,
                    surface = visualMode.darkSurface, onSurface = ColorTokens.lightOutline,
                    surfaceVariant = visualMode.darkSurfaceVariant, onSurfaceVariant = ColorTokens.lightOnSurface,
                    surfaceTint = accentColor, inverseSurface = ColorTokens.lightSurfaceVariant, inverseOnSurface = ColorTokens.lightPrimary,
                    error = ColorTokens.red, onError = ColorTokens.lightSurfaceVariant,
                    outline = ColorTokens.lightError, outlineVariant = ColorTokens.lightTertiary,
                )
            } else {
                // The light primary is the mixed variant, drawn on the translucent containerColor,
                // so the background shows through the container.
                lightColorScheme(
                    primary = accentVariantColor, onPrimary = ColorTokens.darkSurfaceVariant, primaryContainer = containerColor,
                    onPrimaryContainer = accentVariantColor, secondary = ColorTokens.lightSurface, onSecondary = ColorTokens.darkSurfaceVariant,
                    secondaryContainer = ColorTokens.darkSecondary, onSecondaryContainer = ColorTokens.darkPrimaryContainer,
                    tertiary = ColorTokens.darkPrimary, onTertiary = ColorTokens.darkSurfaceVariant,
                    background = visualMode.lightBackground, onBackground = ColorTokens.darkPrimaryContainer,
                    surface = visualMode.lightSurface, onSurface = ColorTokens.darkPrimaryContainer,
                    surfaceVariant = visualMode.lightSurfaceVariant, onSurfaceVariant = ColorTokens.darkInverseSurface,
                    inverseSurface = ColorTokens.lightPrimaryContainer, inverseOnSurface = ColorTokens.lightSurfaceVariant,
                    error = ColorTokens.red, onError = ColorTokens.darkSurfaceVariant,
                    outline = ColorTokens.darkInversePrimary, outlineVariant = ColorTokens.darkTertiary,
                )
            }
            val view: View = LocalView.current
            // isInEditMode is true in layout tools, where this effect is not registered.
            if (!view.isInEditMode) {
                // SideEffect runs after every successful composition, so the bars follow each
                // change of dark.
                SideEffect {
                    // Without an Activity context there is no window, and the bars keep their
                    // appearance. Light status bars mean dark icons, which are set in light mode.
                    val window = (view.context as? Activity)?.window ?: return@SideEffect
                    WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !dark
                }
            }
            // Content reading defaultStyle.current, such as the block editor's accent, gets the
            // mixed accentColor rather than colorScheme.accent.
            CompositionLocalProvider(defaultStyle provides accentColor) {
                MaterialTheme(colorScheme = colors, typography = TypographyTokens.typography, content = composableContent)
            }
    }
}
