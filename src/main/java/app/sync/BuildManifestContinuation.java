/*
 * Holds the paused state of SyncEngine.buildManifest between resumes. When resumed, it records the
 * result, flags label and calls buildManifest again with itself.
 */
package app.sync;

import com.ralvavo.data.sync.SyncManifest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class BuildManifestContinuation extends ContinuationImpl {
   public SyncEngine L$0;
   public SyncManifest L$1;
   public ArrayList L$2;
   public Object result;
   public int label;
   public final SyncEngine this$0;

   public BuildManifestContinuation(SyncEngine engine, ContinuationImpl completion) {
      super(completion);
      this.this$0 = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // ORing in Integer.MIN_VALUE sets only bit 31, so a label of 1 becomes -2147483647, and
      // clearing that bit gives 1 back.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.buildManifest(this);
   }
}
