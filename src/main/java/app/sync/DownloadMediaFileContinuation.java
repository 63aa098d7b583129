/*
 * Keeps the paused state of SyncEngine.downloadMediaFile. When resumed, it stores the result,
 * marks label and calls downloadMediaFile again with itself as the continuation.
 */
package app.sync;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class DownloadMediaFileContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Object L$1;
   public String L$2;
   public SyncEntry L$3;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public DownloadMediaFileContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException, NoSuchAlgorithmException {
      this.result = result;
      // Setting bit 31 keeps the low bits: a label of 3 becomes -2147483645, and clearing that bit
      // restores 3.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.downloadMediaFile(null, null, null, this);
   }
}
