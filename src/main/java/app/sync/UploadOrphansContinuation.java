/*
 * Keeps the paused state of SyncEngine.uploadOrphans between resumes. Each resume records the
 * result, flags label and calls uploadOrphans again with itself.
 */
package app.sync;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class UploadOrphansContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Object L$1;
   public String L$2;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public UploadOrphansContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException, NoSuchAlgorithmException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The two leading arguments are null, so this object is the only input passed to the call.
      return this.this$0.uploadOrphans(null, null, this);
   }
}
