/*
 * Compose content lambda that calls FlashScreensKt.settingsToggles with two stored booleans, five
 * no-argument callbacks and a long duration, in field order. The call passes arguments by
 * position, so swapping onFirst and onSecond at construction swaps what settingsToggles receives
 * in those slots.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagsRenderer implements Function2 {
   public final boolean first;
   public final boolean second;
   public final Function0 onFirst;
   public final Function0 onSecond;
   public final Function0 onThird;
   public final Function0 onFourth;
   public final Function0 onFifth;
   public final long duration;
   public final int flags;

   public FlagsRenderer(boolean first, boolean second, Function0 onFirst, Function0 onSecond, Function0 onThird, Function0 onFourth, Function0 onFifth, long duration, int flags) {
      this.first = first;
      this.second = second;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
      this.onThird = onThird;
      this.onFourth = onFourth;
      this.onFifth = onFifth;
      this.duration = duration;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The changed mask is the stored flags with bit 0 set, processed by updateChangedFlags; for
      // example, flags 0 yields updateChangedFlags(1). The mask given to invoke is unboxed and
      // discarded.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      FlashScreensKt.settingsToggles(this.first, this.second, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.duration, composer, changed);
      return Unit.INSTANCE;
   }
}
