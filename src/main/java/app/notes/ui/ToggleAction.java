/*
 * Action that hides the software keyboard when a controller is present, clears one flag state and
 * then flips a visibility state. With $flags 0 the flag goes through NoteScreenContent.resetFlag;
 * any other value sets it to false directly.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
   public final SoftwareKeyboardController onRelease;
   public final MutableState flag;
   public final MutableState visible;
   public final int $flags;

   public ToggleAction(SoftwareKeyboardController release, MutableState flag, MutableState visible, int flags) {
      this.$flags = flags;
      this.onRelease = release;
      this.flag = flag;
      this.visible = visible;
   }

   @Override
   public final Object invoke() {
      SoftwareKeyboardController release;
      MutableState visibleState;
      switch (this.$flags) {
      case 0:
         release = this.onRelease;
         // A null controller just skips hiding, and the state changes below still run.
         if (release != null) {
            release.hide();
         }

         NoteScreenContent.resetFlag(this.flag);
         visibleState = this.visible;
         // The value is cast to Boolean, so a null or non-Boolean value throws before the flip.
         visibleState.setValue(!(Boolean)visibleState.getValue());
         return Unit.INSTANCE;
      default:
         release = this.onRelease;
         if (release != null) {
            release.hide();
         }

         this.flag.setValue(Boolean.FALSE);
         visibleState = this.visible;
         visibleState.setValue(!(Boolean)visibleState.getValue());
         return Unit.INSTANCE;
      }
   }
}
