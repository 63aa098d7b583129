/*
 * Compose content lambda that renders one stored text string through one of two composables picked
 * by variant. Variant 0 goes to ComposeHelpers.labelText and any other value goes to
 * SharedComposables.textContent. Both paths use the stored $flags as the changed mask; the mask
 * passed to invoke is unboxed and not used.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import common.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import shared.SharedComposables;

public final class ActionDispatcher implements Function2 {
   public final int variant;
   public final String text;
   public final int $flags;

   public ActionDispatcher(String text, int flags, int variant) {
      this.variant = variant;
      this.text = text;
      this.$flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      switch (variant) {
      case 0: {
         // Bit 0 is set on the stored flags before updateChangedFlags processes them, so for
         // example $flags 4 goes in as 5.
         int changed = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
         ComposeHelpers.labelText(this.text, composer, changed);
         return Unit.INSTANCE;
      }
      default: {
         int changed = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
         SharedComposables.textContent(this.text, composer, changed);
         return Unit.INSTANCE;
      }
      }
   }
}
