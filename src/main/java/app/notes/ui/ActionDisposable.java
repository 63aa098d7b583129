/*
 * Disposable effect result that runs the stored action when the effect leaves composition or its
 * keys change. The action runs once per dispose call, whatever $flags holds.
 */
package app.notes.ui;

import androidx.compose.runtime.DisposableEffectResult;
import kotlin.jvm.functions.Function0;

public final class ActionDisposable implements DisposableEffectResult {
   public final int $flags;
   public final Function0 action;

   public ActionDisposable(Function0 action, int flags) {
      this.$flags = flags;
      this.action = action;
   }

   @Override
   public final void dispose() {
      switch (this.$flags) {
      case 0:
         this.action.invoke();
         return;
      default:
         this.action.invoke();
         return;
      }
   }
}
