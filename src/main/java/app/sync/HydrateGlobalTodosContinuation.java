/*
 * Keeps the paused state of SyncEngine.hydrateGlobalTodos, including a SyncManifest. When resumed,
 * it records the result, flags label and calls hydrateGlobalTodos again with itself.
 */
package app.sync;

import com.ralvavo.data.sync.SyncManifest;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class HydrateGlobalTodosContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public SyncManifest L$1;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public HydrateGlobalTodosContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException, NoSuchAlgorithmException {
      this.result = result;
      // Setting bit 31 leaves the step bits alone: label 2 becomes -2147483646, and masking bit 31
      // off yields 2.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.hydrateGlobalTodos(null, null, null, this);
   }
}
