/*
 * Compose content lambda that shows an hour and a minute as zero-padded text, using the current
 * theme's text style and content color. It skips its body when the changed mask and the composer
 * allow it.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.LocalColors;
import material.LocalTypography;
import material.TextKt;
import material.ThemeColors;
import material.ThemeTypography;

import java.util.Arrays;

public final class TimeLabelContent implements Function2 {
   public final int hour;
   public final int minute;

   public TimeLabelContent(int hour, int minute) {
      this.hour = hour;
      this.minute = minute;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // When the low two bits of the mask are 2 and the composer reports skipping, the earlier
      // output is kept through skipToGroupEnd. Otherwise the text is rebuilt.
      if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // For example, hour 7 and minute 5 give "07:05". Values above 99 print in full, so 123
         // prints as "123".
         String time = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(this.hour), Integer.valueOf(this.minute)}, 2));
         TextStyle style = ((ThemeTypography)composer.consume(LocalTypography.local)).textStyle;
         TextKt.text(time, null, ((ThemeColors)composer.consume(LocalColors.local)).contentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530);
      }

      return Unit.INSTANCE;
   }
}
