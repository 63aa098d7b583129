/*
 * Keeps the paused state of SyncEngine.uploadWhiteboard, including two strings and a NoteEntity.
 * When resumed, it records the result, flags label and calls uploadWhiteboard again with itself.
 */
package app.sync;

import com.ralvavo.data.local.entity.NoteEntity;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class UploadWhiteboardContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Object L$1;
   public String L$2;
   public String L$3;
   public NoteEntity L$4;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public UploadWhiteboardContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException, NoSuchAlgorithmException {
      this.result = result;
      // Setting bit 31 keeps the step bits: label 5 becomes -2147483643, and masking that bit off
      // gives 5.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.uploadWhiteboard(null, null, null, this);
   }
}
