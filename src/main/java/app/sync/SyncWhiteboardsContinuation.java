/*
 * Holds the paused state of SyncEngine.syncWhiteboards. When resumed, it stores the result, sets
 * the high bit of label and re-enters syncWhiteboards with itself.
 */
package app.sync;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class SyncWhiteboardsContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public String L$1;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public SyncWhiteboardsContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException, NoSuchAlgorithmException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Both leading arguments are null; only the continuation passes data.
      return this.this$0.syncWhiteboards(null, null, this);
   }
}
