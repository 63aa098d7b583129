/*
 * Compose content lambda that renders a text together with a count. Variant 0 sends them to
 * FlashScreensKt.countLabel and any other variant sends them to ComposeHelpers.countText. Both
 * paths set bit 0 of the stored $flags and run the result through updateChangedFlags to get the
 * changed mask. The mask given to invoke is unboxed and dropped.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import common.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker implements Function2 {
   public final int variant;
   public final String text;
   public final int count;
   public final int $flags;

   public ActionInvoker(String text, int count, int flags, int variant) {
      this.variant = variant;
      this.text = text;
      this.count = count;
      this.$flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      switch (variant) {
      case 0: {
         int changed = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
         FlashScreensKt.countLabel(this.text, this.count, composer, changed);
         return Unit.INSTANCE;
      }
      default: {
         int changed = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
         ComposeHelpers.countText(this.text, this.count, composer, changed);
         return Unit.INSTANCE;
      }
      }
   }
}
