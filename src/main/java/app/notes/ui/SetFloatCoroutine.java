/*
 * Suspend lambda that writes a fixed float into a MutableFloatState when run in a coroutine scope.
 * Each invoke builds a fresh instance through create, runs its body once and returns Unit whatever
 * the body returns. The body has no suspension point, so the write happens during that first run.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetFloatCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final float $newValue;
   public final MutableFloatState $state;

   public SetFloatCoroutine(float newValue, MutableFloatState state, Continuation continuation) {
      super(2, continuation);
      this.$newValue = newValue;
      this.$state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The incoming value, the scope, is not kept, because the body needs only the captured value
      // and state.
      return new SetFloatCoroutine(this.$newValue, this.$state, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      SetFloatCoroutine coroutine = (SetFloatCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      this.$state.setFloatValue(this.$newValue);
      return Unit.INSTANCE;
   }
}
