/*
 * Holds the paused state of SyncEngine.downloadSettings, and calls that method again with itself
 * after storing each resume result.
 */
package app.sync;

import coroutines.ContinuationImpl;

import java.io.IOException;

public final class DownloadSettingsContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public DownloadSettingsContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException {
      this.result = result;
      // ORing in Integer.MIN_VALUE changes only the sign bit, so label 0 becomes -2147483648.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.downloadSettings(null, null, this);
   }
}
