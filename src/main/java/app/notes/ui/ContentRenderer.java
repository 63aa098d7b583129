/*
 * Compose content lambda that holds the arguments for FlashScreensKt.tagTree: a list, a set, a
 * long duration, a one-argument action and a click callback. It makes that call with them each
 * time it is invoked. The stored flags, with bit 0 set and passed through updateChangedFlags,
 * become the changed mask. The mask handed to invoke is ignored.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Set;

public final class ContentRenderer implements Function2 {
   public final List items;
   public final Set keys;
   public final long duration;
   public final Function1 onAction;
   public final Function0 onClick;
   public final int flags;

   public ContentRenderer(List items, Set keys, long duration, Function1 onAction, Function0 onClick, int flags) {
      this.items = items;
      this.keys = keys;
      this.duration = duration;
      this.onAction = onAction;
      this.onClick = onClick;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      FlashScreensKt.tagTree(this.items, this.keys, this.duration, this.onAction, this.onClick, composer, changed);
      return Unit.INSTANCE;
   }
}
