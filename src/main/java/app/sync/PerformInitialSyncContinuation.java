/*
 * Holds the paused state of SyncEngine.performInitialSync, including two lists, an iterator and
 * the current NoteEntity. When resumed, it stores the result and calls performInitialSync again
 * with itself.
 */
package app.sync;

import com.ralvavo.data.local.entity.NoteEntity;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public final class PerformInitialSyncContinuation extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public List L$5;
   public List L$6;
   public Iterator L$7;
   public NoteEntity L$8;
   /**
    * This class keeps the resume value in result2, where most sibling continuations use a field
    * named result.
    */
   public Object result2;
   public int label;
   public final SyncEngine this$0;

   public PerformInitialSyncContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException, NoSuchAlgorithmException {
      this.result2 = result;
      this.label |= Integer.MIN_VALUE;
      // The three leading arguments are null, so only this object passes data to the call.
      return this.this$0.performInitialSync(null, null, null, this);
   }
}
