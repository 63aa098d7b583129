package app.theme.tokens;

import D2.RecomposeBlock;

import O.o0_2;
import O.q0_2;

import R.J;
import R.U0_2;
import R.V_2;
import R.e_2;
import R.m_2;
import R.p0_2;
import R.q_2;
import R.z_2;

import Z.c_2;
import Z.d_2;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.notes.ui.FieldContentLambda;
import app.notes.ui.ViewFocusLambda;

import k0.K;
import k0.t_2;

import p3.a_2;

public abstract class FilledTextFieldDefaults {
    public static final z_2 defaultStyle;

    public static final void applyTheme(boolean dark, ColorScheme colorScheme, VisualMode visualMode, c_2 composableContent, q_2 composer, int changed) {
        int dirty;
        // Group key; it identifies this call across recompositions and must stay constant.
        composer.Y(-1037905488);
        // Two bits per parameter: 4/32/256/2048 if the composer reports a change, 2/16/128/1024 if
        // not; bits the caller supplied are kept.
        if ((changed & 6) == 0) {
            dirty = (composer.g(dark) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.f(colorScheme) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.f(visualMode) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.h(composableContent) ? 2048 : 1024;
        }
        // Skipping needs all four marked unchanged and bit 0 clear: 2|16|128|1024 = 1170, and 1170
        // & 1171 = 1170.
        if ((dirty & 1171) != 1170 || !composer.C()) {
            composer.R();
            if ((changed & 1) != 0 && !composer.A()) {
                composer.P();
            }
            composer.q();
            // K.y receives lightOnSurface and darkMix in dark mode, lightSurface and lightMix
            // otherwise.
            long accentColor = K.y(colorScheme.accent, dark ? ColorTokens.lightOnSurface : ColorTokens.lightSurface, dark ? visualMode.darkMix : visualMode.lightMix);
            long accentVariantColor = K.y(colorScheme.accentVariant, dark ? ColorTokens.lightOnSurface : ColorTokens.lightSurface, dark ? visualMode.darkMix : visualMode.lightMix);
            // 0.2f for STRONG, 0.14f for any other mode; only the light scheme uses the result.
            long containerColor = t_2.c(visualMode == VisualMode.STRONG ? 0.2f : 0.14f, accentColor);
            o0_2 colors;
            if (dark) {
                U0_2 localColorScheme = q0_2.a;
                colors = new o0_2(accentColor, ColorTokens.lightPrimary, accentVariantColor, accentColor, Q.b_2.b, ColorTokens.lightError, ColorTokens.lightSurfaceVariant, ColorTokens.lightTertiary, ColorTokens.lightOutline, ColorTokens.darkPrimary, ColorTokens.lightPrimary, Q.b_2.m, Q.b_2.d, visualMode.darkBackground, ColorTokens.lightOutline, visualMode.darkSurface, ColorTokens.lightOutline, visualMode.darkSurfaceVariant, ColorTokens.lightOnSurface, accentColor, ColorTokens.lightSurfaceVariant, ColorTokens.lightPrimary, ColorTokens.darkSurface, ColorTokens.lightSurfaceVariant, Q.b_2.a, Q.b_2.c, ColorTokens.lightError, ColorTokens.lightTertiary, Q.b_2.e, Q.b_2.f, Q.b_2.l, Q.b_2.g, Q.b_2.h, Q.b_2.i, Q.b_2.j, Q.b_2.k);
            } else {
                colors = q0_2.e(accentVariantColor, ColorTokens.darkSurfaceVariant, containerColor, accentVariantColor, ColorTokens.lightSurface, ColorTokens.darkSurfaceVariant, ColorTokens.darkSecondary, ColorTokens.darkPrimaryContainer, ColorTokens.darkPrimary, ColorTokens.darkSurfaceVariant, visualMode.lightBackground, ColorTokens.darkPrimaryContainer, visualMode.lightSurface, ColorTokens.darkPrimaryContainer, visualMode.lightSurfaceVariant, ColorTokens.darkInverseSurface, ColorTokens.lightPrimaryContainer, ColorTokens.lightSurfaceVariant, ColorTokens.darkSurface, ColorTokens.darkSurfaceVariant, ColorTokens.darkInversePrimary, ColorTokens.darkTertiary, -217573360);
            }
            View view = (View) composer.k(AndroidCompositionLocals_androidKt.f);
            composer.W(-487184362);
            // isInEditMode is true in layout tools, where this effect is not registered.
            if (!view.isInEditMode()) {
                composer.W(-487182973);
                boolean viewChanged = composer.h(view);
                // Rebuilt only if dark or view changed, or the slot still holds m_2.a. Dark bits 0
                // give 0^6=6>4, so the composer is asked; 4 means changed, 2 unchanged.
                boolean invalid = ((((dirty & 14) ^ 6) > 4 && composer.g(dark)) || (dirty & 6) == 4) | viewChanged;
                Object cached = composer.L();
                if (invalid || cached == m_2.a) {
                    cached = new ViewFocusLambda(dark, 2, view);
                    composer.g0(cached);
                }
                a_2 effect = (a_2) cached;
                composer.p(false);
                J.g(effect, composer);
            }
            composer.p(false);
            t_2 backgroundColor = new t_2(accentColor);
            e_2.a(defaultStyle.a(backgroundColor), d_2.c(-285964688, new FieldContentLambda(1, colors, composableContent), composer), composer, 56);
        } else {
            composer.P();
        }
        p0_2 scope = composer.u();
        if (scope != null) {
            // Stores the same arguments and the original changed so this scope can repeat the call
            // on recomposition.
            scope.d = new RecomposeBlock(dark, colorScheme, visualMode, composableContent, changed);
        }
    }

    static {
        ColorSchemeProvider colorSchemeProvider = ColorSchemeProvider.INSTANCE;
        V_2 emptyComposerValue = V_2.h;
        defaultStyle = new z_2(emptyComposerValue, colorSchemeProvider);
    }

    public static final z_2 getDefaultStyle() {
        return defaultStyle;
    }
}
