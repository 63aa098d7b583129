/*
 * Keeps the paused state of SyncEngine.syncPageMedia, including a WebDavClient, files, an
 * iterator, a boolean and an int. When resumed, it records the result, flags label and re-enters
 * syncPageMedia with itself.
 */
package app.sync;

import coroutines.ContinuationImpl;

import webdav.WebDavClient;

import java.io.File;
import java.util.Iterator;

public final class SyncPageMediaContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public WebDavClient L$1;
   public String L$2;
   public File L$3;
   public File L$4;
   public Iterator L$5;
   public String L$6;
   public File L$7;
   public String L$8;
   public String L$9;
   public boolean Z$0;
   public int I$0;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public SyncPageMediaContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only the continuation carries data into the call: the three leading arguments are null and
      // the flag is false.
      return this.this$0.syncPageMedia(null, null, null, false, this);
   }
}
