package app.theme.tokens;

import k0.K;

/**
 * Values are computed once at class initialization. The dark scheme in FilledTextFieldDefaults
 * reads mostly light* fields and the light scheme mostly dark* ones, so check usages before
 * editing a value by its name.
 */
public abstract class ColorTokens {
    public static final long darkError;
    public static final long darkInversePrimary;
    public static final long darkInverseSurface;
    public static final long darkOnError;
    public static final long darkOnPrimary;
    public static final long darkOnSurface;
    public static final long darkOutline;
    public static final long darkPrimary;
    public static final long darkPrimaryContainer;
    public static final long darkSecondary;
    public static final long darkSurface;
    public static final long darkSurfaceVariant;
    public static final long darkTertiary;
    public static final long lightError;
    public static final long lightInverseSurface;
    public static final long lightOnPrimary;
    public static final long lightOnSurface;
    public static final long lightOutline;
    public static final long lightPrimary;
    public static final long lightPrimaryContainer;
    public static final long lightSecondary;
    public static final long lightSurface;
    public static final long lightSurfaceVariant;
    public static final long lightTertiary;

    static {
        lightPrimary = K.d(4279177492L);
        lightOnPrimary = K.d(4279638045L);
        lightPrimaryContainer = K.d(4280033062L);
        lightSecondary = K.d(4280428079L);
        lightTertiary = K.d(4281217856L);
        lightError = K.d(4282731356L);
        lightSurface = K.d(4285231744L);
        lightOnSurface = K.d(4288455599L);
        lightOutline = K.d(4291941851L);
        lightSurfaceVariant = K.d(4294178038L);
        lightInverseSurface = K.d(4280472558L);
        // Results of this call and the next are not stored in any field.
        K.d(4279137424L);
        K.c(857920494);
        darkSurface = K.d(4293870660L);
        darkOnSurface = K.d(4294286859L);
        darkPrimary = K.d(4279286145L);
        darkOnPrimary = K.d(4282090230L);
        darkError = K.c(872415231);
        darkOnError = K.c(452984831);
        // Result is not stored.
        K.d(2566914048L);
        darkOutline = K.d(4294507002L);
        darkSurfaceVariant = K.d(4294967295L);
        darkSecondary = K.d(4294046709L);
        darkTertiary = K.d(4293520623L);
        darkPrimaryContainer = K.d(4279901475L);
        // Same argument as lightSurface, so the two tokens hold equal values.
        darkInverseSurface = K.d(4285231744L);
        darkInversePrimary = K.d(4293257195L);
    }

    /**
     * Only four tokens have getters; the rest are read as public fields.
     */
    public static final long getDarkSurface() {
        return darkSurface;
    }

    public static final long getDarkError() {
        return darkError;
    }

    public static final long getDarkOnSurface() {
        return darkOnSurface;
    }

    public static final long getDarkOnError() {
        return darkOnError;
    }
}
