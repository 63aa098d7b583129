/*
 * No-argument action that passes its stored text to a one-argument callback and returns Unit, with
 * every $flags value taking the same path. The constructor order is flags, text, callback, which
 * differs from the field order.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringAction implements Function0 {
   public final Function1 callback;
   public final String text;
   public final int $flags;

   public StringAction(int flags, String text, Function1 callback) {
      this.$flags = flags;
      this.callback = callback;
      this.text = text;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
      case 0:
         this.callback.invoke(this.text);
         return Unit.INSTANCE;
      case 1:
         this.callback.invoke(this.text);
         return Unit.INSTANCE;
      default:
         this.callback.invoke(this.text);
         return Unit.INSTANCE;
      }
   }
}
