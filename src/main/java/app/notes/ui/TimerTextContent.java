package app.notes.ui;

import functions.Function2;
import material.ColorsLocal;
import material.Texts;
import material.ThemeColors;
import material.ThemeTypography;
import material.TypographyLocal;
import runtime.Composer;
import support.Unit;
import text.TextStyle;

import java.util.Arrays;

/**
 * Shows a whole number of seconds as minutes and seconds.
 */
public final class TimerTextContent implements Function2 {
    public final int seconds;

    public TimerTextContent(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        int r6 = ((Number) p1).intValue();
        String format;
        Composer it;
        it = (Composer) p0;
        r6 = r6 & 3;
        if (r6 == 2 && it.getSkipping()) {
            it.skipToGroupEnd();
        } else {
            Object[] args = new Object[2];
            int seconds = this.seconds;
            // For example, 125 gives "02:05". Minutes are not wrapped at 60, so 3725 gives
            // "62:05".
            args[0] = seconds / 60;
            args[1] = seconds % 60;
            format = String.format("%02d:%02d", Arrays.copyOf(args, 2));
            TextStyle style = ((ThemeTypography) it.consume(TypographyLocal.LOCAL)).bodyStyle;
            Texts.text(format, null, ((ThemeColors) it.consume(ColorsLocal.LOCAL)).textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, it, 0, 0, 65530);
        }
        return Unit.INSTANCE;
    }
}
