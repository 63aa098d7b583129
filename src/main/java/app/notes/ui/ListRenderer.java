/*
 * Compose content lambda that calls StateUtils.itemList with a stored list, a count and a per-item
 * callback. The constructor takes count and flags first and the list and callback last, unlike the
 * field order, so callers must follow the constructor signature.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import components.StateUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ListRenderer implements Function2 {
   public final List items;
   public final int count;
   public final Function1 onItem;
   public final int flags;

   public ListRenderer(int count, int flags, List items, Function1 onItem) {
      this.items = items;
      this.count = count;
      this.onItem = onItem;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Setting bit 0 on the stored flags and processing them with updateChangedFlags gives the
      // changed mask.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      StateUtils.itemList(this.items, this.count, this.onItem, composer, changed);
      return Unit.INSTANCE;
   }
}
