package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Values are computed once at class initialization. The dark scheme in FilledTextFieldDefaults
 * reads mostly light* fields and the light scheme mostly dark* ones, so check usages before
 * editing a value by its name.
 */
object ColorTokens {
    val darkError: Color
    val darkInversePrimary: Color
    val darkInverseSurface: Color
    val darkOnError: Color
    val darkOnPrimary: Color
    val darkOnSurface: Color
    val darkOutline: Color
    val darkPrimary: Color
    val darkPrimaryContainer: Color
    val darkSecondary: Color
    val red: Color
    val darkSurfaceVariant: Color
    val darkTertiary: Color
    val lightError: Color
    val lightInverseSurface: Color
    val lightOnPrimary: Color
    val lightOnSurface: Color
    val lightOutline: Color
    val lightPrimary: Color
    val lightPrimaryContainer: Color
    val lightSecondary: Color
    val lightSurface: Color
    val lightSurfaceVariant: Color
    val lightTertiary: Color

    init {
        lightPrimary = Color(4279177492L)
        lightOnPrimary = Color(4279638045L)
        lightPrimaryContainer = Color(4280033062L)
        lightSecondary = Color(4280428079L)
        lightTertiary = Color(4281217856L)
        lightError = Color(4282731356L)
        lightSurface = Color(4285231744L)
        lightOnSurface = Color(4288455599L)
        lightOutline = Color(4291941851L)
        lightSurfaceVariant = Color(4294178038L)
        lightInverseSurface = Color(4280472558L)
        // Results of this call and the next are not stored in any field.
        Color(4279137424L)
        Color(857920494)
        red = Color(4293870660L)
        darkOnSurface = Color(4294286859L)
        darkPrimary = Color(4279286145L)
        darkOnPrimary = Color(4282090230L)
        darkError = Color(872415231)
        darkOnError = Color(452984831)
        // Result is not stored.
        Color(2566914048L)
        darkOutline = Color(4294507002L)
        darkSurfaceVariant = Color(4294967295L)
        darkSecondary = Color(4294046709L)
        darkTertiary = Color(4293520623L)
        darkPrimaryContainer = Color(4279901475L)
        // Same argument as lightSurface, so the two tokens hold equal values.
        darkInverseSurface = Color(4285231744L)
        darkInversePrimary = Color(4293257195L)
    }
}
