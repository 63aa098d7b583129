package app.sync;

import com.ralvavo.data.local.entity.TodoEntity;

import coroutines.ContinuationImpl;

import java.io.IOException;
import java.util.Set;

public final class DownloadNoteBlocksContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public Set L$1;
   public Object L$2;
   public Object L$3;
   public TodoEntity L$4;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public DownloadNoteBlocksContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Both leading arguments are null, so this object is the only input passed to the call.
      return this.this$0.downloadNoteBlocks(null, null, this);
   }
}
