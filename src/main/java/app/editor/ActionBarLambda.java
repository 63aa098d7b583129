/*
 * Composable body that draws one fixed text label in the bodyLarge style, tinted from the current
 * theme's text color, through a single shared instance.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionBarLambda implements Function2 {
    public static final ActionBarLambda INSTANCE;

    static {
        /* 单例对象 */
        INSTANCE = new ActionBarLambda();
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips only when the low two bits of the second argument equal 2 and the composer reports
        // skipping; nothing is drawn in that case.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.skipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        String label = "\u91cd\u65b0\u8f6c\u6587\u5b57";
        TextStyle style = AppTypography.bodyLarge();
        Modifier modifier = androidx.compose.foundation.layout.c_2.p(EmptyModifier.Empty, 14);
        Color colors = (Color) composer.consume(LocalAppColors.INSTANCE);
        long tint = Color2.copy(0.5f, colors.text);
        AppText.text(style, label, modifier, tint, composer, 432, 0);

        return Unit.INSTANCE;
    }
}
