/*
 * Holds the paused state of SyncEngine.runSync, including two SyncManifest values. When resumed,
 * it stores the result in result2, flags label and calls runSync again.
 */
package app.sync;

import com.ralvavo.data.sync.SyncManifest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunSyncContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public String L$1;
   public Object L$2;
   public String L$3;
   public SyncManifest L$4;
   public SyncManifest L$5;
   public Object result2;
   public int label;
   public final SyncEngine this$0;

   public RunSyncContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result2 = result;
      this.label |= Integer.MIN_VALUE;
      // runSync takes only the continuation, so no other arguments are passed.
      return this.this$0.runSync(this);
   }
}
