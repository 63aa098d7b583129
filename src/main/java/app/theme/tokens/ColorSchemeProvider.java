package app.theme.tokens;

import k0.t_2;

import p3.a_2;

public final class ColorSchemeProvider implements a_2 {
    public static final ColorSchemeProvider INSTANCE = new ColorSchemeProvider();

    @Override
    public final Object invoke() {
        // A new t_2 is created on each call, always from lightInverseSurface.
        return new t_2(ColorTokens.lightInverseSurface);
    }
}
