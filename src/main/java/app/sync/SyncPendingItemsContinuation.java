/*
 * Keeps the paused state of SyncEngine.syncPendingItems, including a WebDavClient, a HashSet, an
 * iterator, the current SyncEntry and five int fields. When resumed, it stores the result and
 * calls syncPendingItems again with itself.
 */
package app.sync;

import coroutines.ContinuationImpl;

import webdav.WebDavClient;

import java.util.HashSet;
import java.util.Iterator;

public final class SyncPendingItemsContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public WebDavClient L$1;
   public String L$2;
   public Object L$3;
   public Object L$4;
   public Object L$5;
   public Object L$6;
   public HashSet L$7;
   public Iterator L$8;
   public SyncEntry L$9;
   public int I$0;
   public int I$1;
   public int I$2;
   public int I$3;
   public int I$4;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public SyncPendingItemsContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // ORing in Integer.MIN_VALUE sets only bit 31, so label 4 becomes -2147483644 and clearing
      // that bit restores 4.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncPendingItems(null, null, null, null, this);
   }
}
