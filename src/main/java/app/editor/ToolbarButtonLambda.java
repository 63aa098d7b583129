/*
 * Composable body for one of three toolbar button contents, chosen by kind. Kinds 0 and 1 draw a
 * fixed text label in the labelLarge style with a modifier built by c_2.p from 16. Any other kind
 * passes AppIcons.save() and a fixed string. Every branch passes value to AppText.text as its
 * fourth argument.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarButtonLambda implements Function2 {
    public final int kind;
    public final long value;

    public ToolbarButtonLambda(int kind, long value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // Each branch first checks the skip condition: if the low two bits of the flags
                // equal 2 while the composer is skipping, nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                String label = "\u6dfb\u52a0\u5217";
                TextStyle style = AppTypography.labelLarge();
                Modifier modifier = androidx.compose.foundation.layout.c_2.p(EmptyModifier.Empty, 16);

                AppText.text(style, label, modifier, this.value, composer, 432, 0);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                TextStyle style = AppTypography.labelLarge();
                Modifier modifier = androidx.compose.foundation.layout.c_2.p(EmptyModifier.Empty, 16);

                String label = "\u6dfb\u52a0\u884c";
                AppText.text(style, label, modifier, this.value, composer, 432, 0);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }

                // Unlike the text branches, this call passes AppIcons.save() where they pass a
                // style, along with a null modifier.
                AppText.text(AppIcons.save(), "\u4fdd\u5b58", null, this.value, composer, 48, 4);
                return Unit.INSTANCE;
            }
        }
    }
}
