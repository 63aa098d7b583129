/*
 * Suspend lambda that runs AsrClient.testConnection with the stored VolcConfig and turns any
 * thrown error into a result pair. Each invoke creates a fresh instance bound to the given scope
 * and runs invokeSuspend once. The body has no suspension point, so the result comes back on that
 * first run.
 */
package app.notes.ui;

import ai.chat.AsrClient;
import ai.chat.VolcConfig;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import support.FailureUtils;
import kotlin.ResultKt;

public final class SafeCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object result;
   public final VolcConfig block;

   public SafeCallCoroutine(VolcConfig config, Continuation continuation) {
      super(2, continuation);
      this.block = config;
   }

   @Override
   public final Continuation create(Object result, Continuation continuation) {
      SafeCallCoroutine coroutine = new SafeCallCoroutine(this.block, continuation);
      coroutine.result = result;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SafeCallCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resumed outcome is a failure; invoke passes Unit, so this does not throw
      // on that path.
      ResultKt.throwOnFailure(outcome);
      CoroutineScope scope = (CoroutineScope)this.result;
      VolcConfig config = this.block;
      Object value;
      try {
         // Any Throwable, cancellation included, is caught and wrapped as a failure value so the
         // check below can read it.
         value = AsrClient.testConnection(config);
      } catch (Throwable e) {
         value = ResultKt.createFailure(e);
      }

      Throwable error = FailureUtils.exceptionOrNull(value);
      String message;
      // On failure the result is Pair(false, message), using the exception message or a fixed
      // fallback text when the message is null. On success the value from testConnection is
      // returned as it is.
      return error != null
            ? new Pair(Boolean.FALSE, (message = error.getMessage()) == null ? "未知错误" : message)
            : value;
   }
}
