/*
 * Flow collector that hands each string to SnackbarHostState.showSnackbar with no action label, no
 * dismiss action and the short duration, passing along the collector's continuation. While
 * showSnackbar is suspended, emit returns the suspended marker, so the flow waits until the
 * snackbar is gone before the next value. Otherwise emit returns Unit.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import androidx.compose.material3.SnackbarDuration;
import androidx.compose.material3.SnackbarHostState;

/**
 * Collector that shows each emitted string as a snackbar; both $flags branches are
 * identical.
 */
public final class StringEmitter implements FlowCollector {
   public final int $flags;
   public final SnackbarHostState this$0;

   public StringEmitter(SnackbarHostState editorViewModel, int flags) {
      this.$flags = flags;
      this.this$0 = editorViewModel;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      int flags = this.$flags;
      Unit unit;
      Object outcome;
      String message;
      switch (flags) {
      case 0:
         // A non-String value makes this cast throw ClassCastException.
         message = (String)value;
         outcome = this.this$0.showSnackbar(message, (String)null, false, SnackbarDuration.Short, continuation);
         unit = Unit.INSTANCE;
         if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
         }
         break;
      default:
         message = (String)value;
         outcome = this.this$0.showSnackbar(message, (String)null, false, SnackbarDuration.Short, continuation);
         unit = Unit.INSTANCE;
         if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
         }
      }

      return unit;
   }
}
