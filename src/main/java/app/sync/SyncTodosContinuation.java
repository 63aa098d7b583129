/*
 * Holds the paused state of SyncEngine.syncTodos. When resumed, it records the result, flags label
 * and calls syncTodos again with itself as the continuation.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class SyncTodosContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Object L$1;
   public String L$2;
   public Object L$3;
   public Object L$4;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public SyncTodosContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Both leading arguments are null, leaving this object as the only input carrying data.
      return this.this$0.syncTodos(null, null, this);
   }
}
