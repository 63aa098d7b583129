/*
 * Holds the paused state of SyncEngine.downloadNote, including a WebDavClient and several strings.
 * When resumed, it stores the result, flags label and re-enters downloadNote with itself.
 */
package app.sync;

import coroutines.ContinuationImpl;

import webdav.WebDavClient;

import java.io.IOException;

public final class DownloadNoteContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public WebDavClient L$1;
   public String L$2;
   public String L$3;
   public Object L$4;
   public Object L$5;
   public String L$6;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public DownloadNoteContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // All five leading arguments are null; only the continuation passes data to the call.
      return this.this$0.downloadNote(null, null, null, null, null, this);
   }
}
