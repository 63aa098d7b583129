/*
 * Holds the paused state of SyncEngine.cacheWhiteboardPreview, and re-enters that method with
 * itself each time it is resumed.
 */
package app.sync;

import coroutines.ContinuationImpl;

import java.io.File;

public final class CacheWhiteboardPreviewContinuation extends ContinuationImpl {
   public Object L$0;
   public File L$1;
   public String L$2;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public CacheWhiteboardPreviewContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only this object carries data into the call: the other three arguments are null and the
      // flag is false.
      return this.this$0.cacheWhiteboardPreview(null, null, null, false, this);
   }
}
