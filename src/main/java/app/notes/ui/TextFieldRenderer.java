/*
 * Compose content lambda that calls StateUtils.iconLabel with a VectorIcon, a string, two long
 * values and a no-argument callback. The composer and changed mask follow these, and lines comes
 * last as a separate int, so keep that position when changing the call. The mask is the stored
 * flags with bit 0 set, processed by updateChangedFlags.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import components.StateUtils;
import graphics.VectorIcon;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldRenderer implements Function2 {
   public final VectorIcon state;
   public final String text;
   public final long minWidth;
   public final long maxWidth;
   public final Function0 onChange;
   public final int flags;
   public final int lines;

   public TextFieldRenderer(VectorIcon state, String text, long minWidth, long maxWidth, Function0 onChange, int flags, int lines) {
      this.state = state;
      this.text = text;
      this.minWidth = minWidth;
      this.maxWidth = maxWidth;
      this.onChange = onChange;
      this.flags = flags;
      this.lines = lines;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      StateUtils.iconLabel(this.state, this.text, this.minWidth, this.maxWidth, this.onChange, composer, changed, this.lines);
      return Unit.INSTANCE;
   }
}
