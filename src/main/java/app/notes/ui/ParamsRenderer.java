/*
 * Compose content lambda that passes three no-argument callbacks, two booleans and a long timeout
 * to FlashScreensKt.panel in field order. The changed mask comes from the stored flags with bit 0
 * set, run through updateChangedFlags. The mask supplied to invoke is unboxed and not used, so the
 * stored flags alone decide what panel is told has changed.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamsRenderer implements Function2 {
   public final Function0 first;
   public final Function0 second;
   public final Function0 third;
   public final boolean enabled;
   public final boolean visible;
   public final long timeout;
   public final int flags;

   public ParamsRenderer(Function0 first, Function0 second, Function0 third, boolean enabled, boolean visible, long timeout, int flags) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.enabled = enabled;
      this.visible = visible;
      this.timeout = timeout;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      FlashScreensKt.panel(this.first, this.second, this.third, this.enabled, this.visible, this.timeout, composer, changed);
      return Unit.INSTANCE;
   }
}
