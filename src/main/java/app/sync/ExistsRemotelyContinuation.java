/*
 * Holds the paused state of SyncEngine.existsRemotely. When resumed, it records the result, flags
 * label and calls existsRemotely again with itself.
 */
package app.sync;

import coroutines.ContinuationImpl;

public final class ExistsRemotelyContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Object L$1;
   public String L$2;
   public String L$3;
   public String L$4;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public ExistsRemotelyContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The three leading arguments are null; only this object is passed with data.
      return this.this$0.existsRemotely(null, null, null, this);
   }
}
