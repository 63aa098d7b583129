/*
 * Compose content lambda that calls ComposeHelpers.sizedContent with two stored ints and a float
 * scale. The changed mask is the stored flags with bit 0 set, passed through updateChangedFlags;
 * for example, flags 2 becomes updateChangedFlags(3). The mask given to invoke is ignored.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import common.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedRenderer implements Function2 {
   public final int width;
   public final int height;
   public final float scale;
   public final int flags;

   public SizedRenderer(int width, int height, float scale, int flags) {
      this.width = width;
      this.height = height;
      this.scale = scale;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      ComposeHelpers.sizedContent(this.width, this.height, this.scale, composer, changed);
      return Unit.INSTANCE;
   }
}
