/*
 * Holds the paused state of SyncEngine.fetchCachedSet, and re-enters that method with itself after
 * saving each resume value.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCachedSetContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public String L$1;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public FetchCachedSetContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // All three leading arguments are passed as null.
      return this.this$0.fetchCachedSet(null, null, null, this);
   }
}
