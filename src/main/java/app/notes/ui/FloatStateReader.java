/*
 * Supplier that reads the held State, unboxes its Number value to a float and returns it boxed. A
 * non-Number value throws ClassCastException, and $flags does not change the result.
 */
package app.notes.ui;

import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class FloatStateReader implements Function0 {
   public final int $flags;
   public final State $this_currentPageOffset;

   public FloatStateReader(State state, int flags) {
      this.$flags = flags;
      this.$this_currentPageOffset = state;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
      case 0:
         return ((Number)this.$this_currentPageOffset.getValue()).floatValue();
      default:
         return ((Number)this.$this_currentPageOffset.getValue()).floatValue();
      }
   }
}
