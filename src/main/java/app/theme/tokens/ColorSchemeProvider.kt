package app.theme.tokens

import androidx.compose.ui.graphics.Color

object ColorSchemeProvider : () -> Color {
    override fun invoke(): Color {
        // A new t_2 is created on each call, always from lightInverseSurface.
        return ColorTokens.lightInverseSurface
    }
}
