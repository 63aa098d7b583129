/*
 * Compose content lambda that forwards ten values to FlashScreensKt.tagFilterSection in field
 * order: a title, a list of entries, two booleans, three one-argument callbacks, a no-argument end
 * callback and a duration. The constructor arguments map one-to-one onto fields and then onto the
 * call. Changing tagFilterSection's parameters therefore means changing the constructor, the
 * fields and invoke together.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ItemRenderer implements Function2 {
   public final String title;
   public final List entries;
   public final boolean expanded;
   public final boolean selected;
   public final Function1 onSelect;
   public final Function1 onLongPress;
   public final Function1 onDismiss;
   public final Function0 onEnd;
   public final long duration;
   public final int flags;

   public ItemRenderer(String title, List entries, boolean expanded, boolean selected, Function1 onSelect, Function1 onLongPress, Function1 onDismiss, Function0 onEnd, long duration, int flags) {
      this.title = title;
      this.entries = entries;
      this.expanded = expanded;
      this.selected = selected;
      this.onSelect = onSelect;
      this.onLongPress = onLongPress;
      this.onDismiss = onDismiss;
      this.onEnd = onEnd;
      this.duration = duration;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 of the stored flags is set before updateChangedFlags processes them, so for example
      // 6 becomes 7. This result, not the mask passed to invoke, is what tagFilterSection
      // receives.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      FlashScreensKt.tagFilterSection(this.title, this.entries, this.expanded, this.selected, this.onSelect, this.onLongPress, this.onDismiss, this.onEnd, this.duration, composer, changed);
      return Unit.INSTANCE;
   }
}
